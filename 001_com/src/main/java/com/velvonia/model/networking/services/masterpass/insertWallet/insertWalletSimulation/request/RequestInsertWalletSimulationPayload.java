package com.velvonia.model.networking.services.masterpass.insertWallet.insertWalletSimulation.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.masterpass.UserWalletForInsert;

/**
 * The whole wallet as it should be saved: cards, addresses and limits.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestInsertWalletSimulationPayload {

    @JsonProperty("dsiWallet")
    private UserWalletForInsert dsiWallet;

    public RequestInsertWalletSimulationPayload() {
    }

    @JsonProperty("dsiWallet")
    public void setDsiWallet(UserWalletForInsert dsiWallet) {
        this.dsiWallet = dsiWallet;
    }
}
