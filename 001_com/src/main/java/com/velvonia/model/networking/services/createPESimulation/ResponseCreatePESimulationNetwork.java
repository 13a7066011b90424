package com.velvonia.model.networking.services.createPESimulation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.common.TechPayload;

/**
 * Answer of createPESimulation: the simulated withdrawal and, in techPayload, the OTS the
 * execution must be confirmed with.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseCreatePESimulationNetwork {

    @JsonProperty("payload")
    private ResponseCreatePESimulationPayload payload;

    @JsonProperty("techPayload")
    private TechPayload techPayload;

    public ResponseCreatePESimulationPayload getPayload() {
        return payload;
    }

    public TechPayload getTechPayload() {
        return techPayload;
    }
}
