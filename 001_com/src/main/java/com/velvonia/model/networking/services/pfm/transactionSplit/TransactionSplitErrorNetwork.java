/*
 * Error type for the transaction-split service, built on ErrorNetwork from an explicit code and
 * fault, or from the GENERIC code and an operation key.
 */
package com.velvonia.model.networking.services.pfm.transactionSplit;

import com.velvonia.model.networking.services.ErrorNetwork;

public class TransactionSplitErrorNetwork extends ErrorNetwork {

    public TransactionSplitErrorNetwork() {
    }

    public TransactionSplitErrorNetwork(int code, String fault) {
        super(code, fault);
    }

    public TransactionSplitErrorNetwork(String operationKey) {
        super(GENERIC, operationKey);
    }
}
