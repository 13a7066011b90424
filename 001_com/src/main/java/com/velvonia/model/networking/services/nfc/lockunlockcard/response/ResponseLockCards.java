package com.velvonia.model.networking.services.nfc.lockunlockcard.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Reply of the card suspension. The screen only needs the event, so no field is mapped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseLockCards {

    public ResponseLockCards() {
    }
}
