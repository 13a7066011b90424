/*
 * Jackson bean with a single string property read from or written to the "transactionsBase64Key"
 * key. It is omitted from output when null.
 */
package com.velvonia.model.networking.services.generatePdfDettaglioPrestito;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "transactionsBase64Key"
})
public class ResponseGetPdfDettaglioPrestitoPayload {

    @JsonProperty("transactionsBase64Key")
    private String transactionsBase64Key;

    @JsonProperty("transactionsBase64Key")
    public String getTransactionsBase64Key() {
        return transactionsBase64Key;
    }

    @JsonProperty("transactionsBase64Key")
    public void setTransactionsBase64Key(String transactionsBase64Key) {
        this.transactionsBase64Key = transactionsBase64Key;
    }

}
