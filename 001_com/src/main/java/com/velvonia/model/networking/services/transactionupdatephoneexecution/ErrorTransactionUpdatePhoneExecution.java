package com.velvonia.model.networking.services.transactionupdatephoneexecution;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

/**
 * Error posted on the network bus when the call fails: the HTTP status or a negative local code,
 * with its description. Unknown fields of an error body are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorTransactionUpdatePhoneExecution extends ErrorNetwork {

    public ErrorTransactionUpdatePhoneExecution() {
        super();
    }

    /**
     * Without an explicit code, the error is reported with ErrorNetwork.GENERIC.
     */
    public ErrorTransactionUpdatePhoneExecution(String message) {
        super(GENERIC, message);
    }

    public ErrorTransactionUpdatePhoneExecution(int code, String message) {
        super(code, message);
    }
}
