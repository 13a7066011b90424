package com.velvonia.model.networking.services.masterpass.unlockWallet.confirmation.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Confirmation of the wallet unlock, with the operation id and the OTP under "payload".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestUnlockWalletConfirmation {

    @JsonProperty("payload")
    private RequestUnlockWalletConfirmationPayload payload;

    public RequestUnlockWalletConfirmation() {
    }

    @JsonProperty("payload")
    public void setPayload(RequestUnlockWalletConfirmationPayload payload) {
        this.payload = payload;
    }
}
