package com.velvonia.model.networking.services.saveNumeroCellulareSimulation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Simulation of the change of the Jiffy phone number, under "payload".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestSaveNumeroCellulareSimulationNetwork {

    @JsonProperty("payload")
    private RequestSaveNumeroCellulareSimulationPayload payload;

    public RequestSaveNumeroCellulareSimulationNetwork() {
    }

    @JsonProperty("payload")
    public void setPayload(RequestSaveNumeroCellulareSimulationPayload payload) {
        this.payload = payload;
    }
}
