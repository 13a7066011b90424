/*
 * Request body that asks for one contact's details, holding a contact id and a label id as
 * strings; RequestGetDettagliContattoNetwork wraps it under the payload key.
 */
package com.velvonia.model.networking.services.recuperaDettagliContatto;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Null ids are left out of the output, and idEtichetta is written before idContatto.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "idEtichetta",
        "idContatto"
})
public class PayloadGetDettagliContattoNetwork {


    @JsonProperty("idContatto")
    private String idContatto;
    @JsonProperty("idEtichetta")
    private String idEtichetta;
    // The explicit annotation binds this getter to the idContatto key regardless of its method
    // name.
    @JsonProperty("idContatto")
    public String getdContatto() {
        return idContatto;
    }
    @JsonProperty("idContatto")
    public void setidContatto(String idContatto) {
        this.idContatto = idContatto;
    }
    @JsonProperty("idEtichetta")
    public String getidEtichetta() {
        return idEtichetta;
    }
    @JsonProperty("idEtichetta")
    public void setidEtichetta(String idEtichetta) {
        this.idEtichetta = idEtichetta;
    }



}
