package com.velvonia.model.networking.services.createPESimulation;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Request of createPESimulation, the simulation of an emergency cash withdrawal (PE).
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "payload"
})
public class RequestCreatePESimulationNetwork {

    @JsonProperty("payload")
    private RequestCreatePESimulationPayload payload;

    public void setPayload(RequestCreatePESimulationPayload payload) {
        this.payload = payload;
    }
}
