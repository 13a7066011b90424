/*
 * Error type for the wallet retrieval call, built on ErrorNetwork; unknown JSON keys are ignored
 * when Jackson reads an error body into it.
 */
package com.velvonia.model.networking.services.masterpass.retrieveWallet;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorRetrieveWallet extends ErrorNetwork {

    public ErrorRetrieveWallet() {

    }

    /**
     * Uses the base class's GENERIC code together with the given field name.
     */
    public ErrorRetrieveWallet(String fieldName) {
        super(GENERIC, fieldName);
    }

    public ErrorRetrieveWallet(int code, String message) {
        super(code,message);
    }
}
