package com.velvonia.model.networking.services.masterpass.unlockWallet.confirmation.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Reply of the wallet unlock confirmation. The presenter reloads the wallet on success, so no
 * field is mapped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseUnlockWalletConfirmation {

    public ResponseUnlockWalletConfirmation() {
    }
}
