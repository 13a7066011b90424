/*
 * Request payload that Jackson writes as {"codiceDisposizione":...}. When codiceDisposizione is
 * null the key is left out entirely, because of NON_NULL, so the payload serialises as {}.
 */
package com.velvonia.model.networking.services.getDetailTransfer;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "codiceDisposizione"
})
public class RequestGetDetailTransferPayload {

    @JsonProperty("codiceDisposizione")
    private String codiceDisposizione;

    @JsonProperty("codiceDisposizione")
    public String getCodiceDisposizione() {
        return codiceDisposizione;
    }

    @JsonProperty("codiceDisposizione")
    public void setCodiceDisposizione(String codiceDisposizione) {
        this.codiceDisposizione = codiceDisposizione;
    }

}
