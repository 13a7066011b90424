/*
 * Error type that ServiceBuoniInpsExecution builds when the vouchers execution call fails. Unknown
 * JSON keys are ignored on parsing, and the empty constructor lets Jackson create it. The
 * message-only constructor sets the code to ErrorNetwork.GENERIC.
 */
package com.velvonia.model.networking.services.buoniinpsexecution;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorBuoniInpsExecution extends ErrorNetwork {
    public ErrorBuoniInpsExecution() {
    }

    public ErrorBuoniInpsExecution(final int intErrorCodeInternal, final String stringErrorMessageInternal) {
        super(intErrorCodeInternal, stringErrorMessageInternal);
    }

    public ErrorBuoniInpsExecution(final String stringErrorMessageInternal) {
        super(ErrorNetwork.GENERIC, stringErrorMessageInternal);
    }
}
