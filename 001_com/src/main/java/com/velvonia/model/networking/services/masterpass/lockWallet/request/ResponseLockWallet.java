package com.velvonia.model.networking.services.masterpass.lockWallet.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Reply of the wallet lock. The presenter only needs the event, so no field is mapped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseLockWallet {

    public ResponseLockWallet() {
    }
}
