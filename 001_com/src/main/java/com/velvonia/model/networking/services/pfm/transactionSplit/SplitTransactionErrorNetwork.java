/*
 * Error type for the split-transaction service, built on ErrorNetwork from an explicit code and
 * fault, or from the GENERIC code and an operation key.
 */
package com.velvonia.model.networking.services.pfm.transactionSplit;

import com.velvonia.model.networking.services.ErrorNetwork;

public class SplitTransactionErrorNetwork extends ErrorNetwork {

    public SplitTransactionErrorNetwork() {
    }

    public SplitTransactionErrorNetwork(int code, String fault) {
        super(code, fault);
    }

    public SplitTransactionErrorNetwork(String operationKey) {
        super(GENERIC, operationKey);
    }
}
