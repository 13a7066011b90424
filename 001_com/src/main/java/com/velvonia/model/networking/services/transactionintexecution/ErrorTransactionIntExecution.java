/*
 * Error value handled through ErrorNetwork. The message-only constructor uses the inherited
 * GENERIC code, while the two-argument one takes an explicit code.
 */
package com.velvonia.model.networking.services.transactionintexecution;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorTransactionIntExecution extends ErrorNetwork {

    public ErrorTransactionIntExecution() {
    }

    public ErrorTransactionIntExecution(String message) {
        super(GENERIC, message);
    }

    public ErrorTransactionIntExecution(int code, String message) {
        super(code, message);
    }
}
