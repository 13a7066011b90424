/*
 * Payload of the simulation reply, holding only the operation id "idOp" as a string. Because of
 * NON_NULL, a null idOp is left out when the object is written back to JSON.
 */
package com.velvonia.model.networking.services.insertdocumentsimulation;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "idOp"
})
public class InsertDocumentSimulationResponsePayload {

    @JsonProperty("idOp")
    private String idOp;

    /**
     * @return The idOp
     */
    @JsonProperty("idOp")
    public String getIdOp() {
        return idOp;
    }

    /**
     * @param idOp The idOp
     */
    @JsonProperty("idOp")
    public void setIdOp(String idOp) {
        this.idOp = idOp;
    }

}
