package com.velvonia.model.networking.services.masterpass.insertWallet.insertWalletSimulation.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.common.TechPayload;

/**
 * Reply of the wallet update simulation: techPayload says whether an OTP is needed, payload
 * carries the operation id to confirm.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "payload",
        "techPayload"
})
public class ResponseInsertWalletSimulation {

    @JsonProperty("payload")
    private ResponseInsertWalletSimulationPayload payload;

    @JsonProperty("techPayload")
    private TechPayload techPayload;

    public ResponseInsertWalletSimulation() {
    }

    @JsonProperty("payload")
    public ResponseInsertWalletSimulationPayload getPayload() {
        return payload;
    }

    @JsonProperty("techPayload")
    public TechPayload getTechPayload() {
        return techPayload;
    }
}
