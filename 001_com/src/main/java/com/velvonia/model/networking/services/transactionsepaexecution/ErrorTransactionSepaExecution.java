/*
 * Error event for the SEPA execution call, carrying a code and a message through ErrorNetwork; the
 * message-only constructor uses the GENERIC code.
 */
package com.velvonia.model.networking.services.transactionsepaexecution;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorTransactionSepaExecution extends ErrorNetwork {

    public ErrorTransactionSepaExecution() {
    }

    public ErrorTransactionSepaExecution(String message) {
        super(GENERIC, message);
    }

    public ErrorTransactionSepaExecution(int errorCode, String message) {
        super(errorCode, message);
    }
}
