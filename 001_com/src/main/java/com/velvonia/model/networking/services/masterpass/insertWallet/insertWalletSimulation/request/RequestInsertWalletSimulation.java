package com.velvonia.model.networking.services.masterpass.insertWallet.insertWalletSimulation.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Simulation of a wallet update, with the wallet to save under "payload".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestInsertWalletSimulation {

    @JsonProperty("payload")
    private RequestInsertWalletSimulationPayload payload;

    public RequestInsertWalletSimulation() {
    }

    @JsonProperty("payload")
    public void setPayload(RequestInsertWalletSimulationPayload payload) {
        this.payload = payload;
    }
}
