/*
 * Carries the idRapporto string and the Riba record that sit inside the request wrapper's payload
 * key; Jackson fills it through the no-args constructor and setters, and writes idRapporto before
 * riba.
 */
package com.velvonia.model.networking.services.revokeRibaPayment;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "idRapporto",
        "riba"
})
public class RequestRevocaRibaPayload  {

    @JsonProperty("idRapporto")
    private String idRapporto;
    // Null fields are dropped on output, so a payload with only idRapporto set to "X" becomes
    // {"idRapporto":"X"} with no riba key at all.
    @JsonProperty("riba")
    private Riba riba;

    /**
     * No args constructor for use in serialization
     *
     */
    public RequestRevocaRibaPayload() {
    }

    @JsonProperty("idRapporto")
    public String getIdRapporto() {
        return idRapporto;
    }

    @JsonProperty("idRapporto")
    public void setIdRapporto(String idRapporto) {
        this.idRapporto = idRapporto;
    }

    @JsonProperty("riba")
    public Riba getRiba() {
        return riba;
    }

    @JsonProperty("riba")
    public void setRiba(Riba riba) {
        this.riba = riba;
    }

}
