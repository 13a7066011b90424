/*
 * Jackson-bound body that pairs an idRapporto string with a Multe object. On output idRapporto
 * comes before multe, and any null field is left out.
 */
package com.velvonia.model.networking.services.revokeMultaPayment;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "idRapporto",
        "multe"
})
public class RequestRevocaMultaPayload {

    @JsonProperty("idRapporto")
    private String idRapporto;
    // Multe comes from this same package, so no import is needed. Its own annotations decide how
    // it nests under "multe", and the setter stores the caller's instance by reference.
    @JsonProperty("multe")
    private Multe multe;

    @JsonProperty("idRapporto")
    public String getIdRapporto() {
        return this.idRapporto;
    }

    @JsonProperty("idRapporto")
    public void setIdRapporto(String idRapporto) {
        this.idRapporto = idRapporto;
    }

    @JsonProperty("multe")
    public Multe getMulte() {
        return this.multe;
    }

    @JsonProperty("multe")
    public void setMulte(Multe multe) {
        this.multe = multe;
    }
}
