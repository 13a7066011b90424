/*
 * Error type with the same shape as ErrorBuoniInpsExecution. Unknown JSON fields are ignored on
 * parsing, and the empty constructor lets Jackson create it. The message-only constructor sets the
 * code to ErrorNetwork.GENERIC.
 */
package com.velvonia.model.networking.services.buoniinpsexecution;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorTransactionExecutionINPS extends ErrorNetwork {
    public ErrorTransactionExecutionINPS() {
    }

    public ErrorTransactionExecutionINPS(final int intErrorCodeInternal, final String stringErrorMessageInternal) {
        super(intErrorCodeInternal, stringErrorMessageInternal);
    }

    public ErrorTransactionExecutionINPS(final String stringErrorMessageInternal) {
        super(ErrorNetwork.GENERIC, stringErrorMessageInternal);
    }
}
