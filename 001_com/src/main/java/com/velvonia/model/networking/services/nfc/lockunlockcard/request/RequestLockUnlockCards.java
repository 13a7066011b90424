package com.velvonia.model.networking.services.nfc.lockunlockcard.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Suspension, or simulation of the reactivation, of HCE cards, under "payload".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestLockUnlockCards {

    @JsonProperty("payload")
    private PayloadRequestLockUnlockCards payload;

    public RequestLockUnlockCards() {
    }

    public RequestLockUnlockCards(PayloadRequestLockUnlockCards payload) {
        this.payload = payload;
    }
}
