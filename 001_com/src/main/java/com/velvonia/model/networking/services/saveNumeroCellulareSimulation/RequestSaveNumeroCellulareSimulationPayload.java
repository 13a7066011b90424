package com.velvonia.model.networking.services.saveNumeroCellulareSimulation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The new phone number for Jiffy.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestSaveNumeroCellulareSimulationPayload {

    @JsonProperty("numeroJiffy")
    private String numeroJiffy;

    public RequestSaveNumeroCellulareSimulationPayload() {
    }

    @JsonProperty("numeroJiffy")
    public void setNumeroJiffy(String numeroJiffy) {
        this.numeroJiffy = numeroJiffy;
    }
}
