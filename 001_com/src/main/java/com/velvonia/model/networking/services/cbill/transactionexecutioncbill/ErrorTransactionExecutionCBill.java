/*
 * Error result for the transaction execution call, built on ErrorNetwork; unknown JSON fields are
 * ignored when it is read.
 */
package com.velvonia.model.networking.services.cbill.transactionexecutioncbill;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorTransactionExecutionCBill extends ErrorNetwork {

    public ErrorTransactionExecutionCBill() {}
    /**
     * Uses the inherited GENERIC code when the caller has no specific one.
     */
    public ErrorTransactionExecutionCBill(String message) {
        super(GENERIC, message);
    }

    public ErrorTransactionExecutionCBill(int errorCode, String message) {
        super(errorCode, message);
    }
}
