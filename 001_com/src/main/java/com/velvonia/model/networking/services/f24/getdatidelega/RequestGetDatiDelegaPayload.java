/*
 * Payload of the getDatiDelega request, carrying only the operation identifier. Because of
 * NON_NULL, an unset identifier is left out and the payload serializes as {}; unknown fields are
 * skipped when reading.
 */
package com.velvonia.model.networking.services.f24.getdatidelega;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestGetDatiDelegaPayload {

    @JsonProperty("identificativoOperazione")
    private String identificativoOperazione;


    public String getIdentificativoOperazione() {
        return identificativoOperazione;
    }


    public void setIdentificativoOperazione(String identificativoOperazione) {
        this.identificativoOperazione = identificativoOperazione;
    }
}
