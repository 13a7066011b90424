package com.velvonia.model.networking.services.masterpass.retrieveWallet.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Reply of the wallet retrieval; payload holds the customer's wallet.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "payload"
})
public class ResponseRetrieveWallet {

    @JsonProperty("payload")
    private ResponseRetrieveWalletPayload payload;

    public ResponseRetrieveWallet() {
    }

    @JsonProperty("payload")
    public ResponseRetrieveWalletPayload getPayload() {
        return payload;
    }
}
