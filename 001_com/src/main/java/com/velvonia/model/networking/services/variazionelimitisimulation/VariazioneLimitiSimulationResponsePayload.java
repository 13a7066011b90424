/*
 * Payload of the simulation response, holding only the idOp string returned by the server.
 */
package com.velvonia.model.networking.services.variazionelimitisimulation;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "idOp"
})
public class VariazioneLimitiSimulationResponsePayload {

    // Null when the server omits it, and then left out when serialized again.
    @JsonProperty("idOp")
    private String idOp;

    @JsonProperty("idOp")
    public String getIdOp() {
        return idOp;
    }

    @JsonProperty("idOp")
    public void setIdOp(String idOp) {
        this.idOp = idOp;
    }

}
