package com.velvonia.model.networking.services.masterpass.insertWallet.insertWalletSimulation.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The id of the simulated wallet update.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseInsertWalletSimulationPayload {

    @JsonProperty("idOp")
    private String idOp;

    public ResponseInsertWalletSimulationPayload() {
    }

    @JsonProperty("idOp")
    public String getIdOp() {
        return idOp;
    }
}
