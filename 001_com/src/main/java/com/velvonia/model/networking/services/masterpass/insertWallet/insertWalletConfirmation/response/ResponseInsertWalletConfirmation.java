package com.velvonia.model.networking.services.masterpass.insertWallet.insertWalletConfirmation.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Reply of the wallet update confirmation. The presenter reloads the wallet on success, so only
 * the envelope is mapped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "payload"
})
public class ResponseInsertWalletConfirmation {

    @JsonProperty("payload")
    private ResponseInsertWalletConfirmationPayload payload;

    public ResponseInsertWalletConfirmation() {
    }

    @JsonProperty("payload")
    public ResponseInsertWalletConfirmationPayload getPayload() {
        return payload;
    }
}
