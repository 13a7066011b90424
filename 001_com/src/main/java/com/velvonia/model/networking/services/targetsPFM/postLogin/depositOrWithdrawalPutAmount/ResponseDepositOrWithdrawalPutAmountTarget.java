package com.velvonia.model.networking.services.targetsPFM.postLogin.depositOrWithdrawalPutAmount;

/**
 * Reply of a deposit into or a withdrawal from a target of a logged-in customer. It has the same
 * content as the prelogin reply, so it extends it; the logged-in screens listen for it under this
 * name.
 */
public class ResponseDepositOrWithdrawalPutAmountTarget extends com.velvonia.model.networking.services.targetsPFM.preLogin.depositOrWithdrawalPutAmount.ResponseDepositOrWithdrawalPutAmountTarget {

    public ResponseDepositOrWithdrawalPutAmountTarget() {
        super();
    }
}
