package com.velvonia.model.networking.services.saveNumeroCellulareSimulation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The id of the simulated number change.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseSaveNumeroCellulareSimulationPayload {

    @JsonProperty("idOp")
    private String idOp;

    public ResponseSaveNumeroCellulareSimulationPayload() {
    }

    @JsonProperty("idOp")
    public String getIdOp() {
        return idOp;
    }
}
