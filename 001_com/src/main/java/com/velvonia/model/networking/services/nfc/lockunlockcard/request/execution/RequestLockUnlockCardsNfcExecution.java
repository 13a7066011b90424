package com.velvonia.model.networking.services.nfc.lockunlockcard.request.execution;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Execution of the card reactivation, under "payload".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestLockUnlockCardsNfcExecution {

    @JsonProperty("payload")
    private PayloadRequestLockUnlockCardsExecution payload;

    public RequestLockUnlockCardsNfcExecution() {
    }

    public RequestLockUnlockCardsNfcExecution(PayloadRequestLockUnlockCardsExecution payload) {
        this.payload = payload;
    }
}
