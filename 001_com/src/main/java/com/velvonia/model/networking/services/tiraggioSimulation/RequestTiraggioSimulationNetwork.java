package com.velvonia.model.networking.services.tiraggioSimulation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Request of the simulation of a drawdown on the instalment credit line; the data goes under
 * "payload".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestTiraggioSimulationNetwork {

    @JsonProperty("payload")
    private RequestTiraggioSimulationPayload payload;

    public RequestTiraggioSimulationNetwork() {
    }

    @JsonProperty("payload")
    public void setPayload(RequestTiraggioSimulationPayload payload) {
        this.payload = payload;
    }
}
