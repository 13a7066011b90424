package com.velvonia.model.networking.services.masterpass.retrieveWallet.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.masterpass.UserWallet;

/**
 * The customer's Masterpass wallet: cards, addresses, limits and status.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseRetrieveWalletPayload {

    @JsonProperty("wallet")
    private UserWallet wallet;

    public ResponseRetrieveWalletPayload() {
    }

    @JsonProperty("wallet")
    public UserWallet getWallet() {
        return wallet;
    }
}
