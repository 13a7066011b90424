package com.velvonia.model.networking.services.rinnovocarta.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Simulation of the renewal of a card with a new delivery address, under "payload".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestRinnovoCartaSimulation {

    @JsonProperty("payload")
    private RequestRinnovoCartaSimulationPayload payload;

    public RequestRinnovoCartaSimulation() {
    }

    @JsonProperty("payload")
    public void setPayload(RequestRinnovoCartaSimulationPayload payload) {
        this.payload = payload;
    }
}
