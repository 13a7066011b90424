package com.velvonia.model.networking.services.targetsPFM.postLogin.depositOrWithdrawalPutAmount;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;


/**
 * Error of a deposit into or a withdrawal from a target of a logged-in customer. It is the
 * prelogin error under the logged-in name, which the logged-in screens listen for.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorDepositOrWithdrawalPutAmountTarget extends com.velvonia.model.networking.services.targetsPFM.preLogin.depositOrWithdrawalPutAmount.ErrorDepositOrWithdrawalPutAmountTarget {

    public ErrorDepositOrWithdrawalPutAmountTarget() {
        super();
    }

    /**
     * Without an explicit code, the error is reported with ErrorNetwork.GENERIC.
     */
    public ErrorDepositOrWithdrawalPutAmountTarget(String message) {
        super(message);
    }

    public ErrorDepositOrWithdrawalPutAmountTarget(int code, String message) {
        super(code, message);
    }
}
