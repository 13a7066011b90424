/*
 * Error type for the transaction execution call; unknown JSON keys are skipped, so an error body
 * with extra fields can still be mapped.
 */
package com.velvonia.model.networking.services.transactionexecutionisp;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorTransactionExecutionISP extends ErrorNetwork
{
    public ErrorTransactionExecutionISP()
    {
        super();
    }

    /**
     * A message alone is tagged with the ErrorNetwork.GENERIC code.
     */
    public ErrorTransactionExecutionISP(String message)
    {
        super(ErrorNetwork.GENERIC, message);
    }

    public ErrorTransactionExecutionISP(int code, String message)
    {
        super(code, message);
    }
}
