/*
 * Error type for the PT transaction execution call; its constructors only forward to ErrorNetwork,
 * and the one-argument form fills in ErrorNetwork.GENERIC as the code.
 */
package com.velvonia.model.networking.services.transactionexecutionpt;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorTransactionExecutionPT extends ErrorNetwork {

    public ErrorTransactionExecutionPT() {
        super();
    }

    public ErrorTransactionExecutionPT(String errorMessage) {
        super(ErrorNetwork.GENERIC, errorMessage);
    }

    public ErrorTransactionExecutionPT(int errorCode, String errorMessage) {
        super(errorCode, errorMessage);
    }

}
