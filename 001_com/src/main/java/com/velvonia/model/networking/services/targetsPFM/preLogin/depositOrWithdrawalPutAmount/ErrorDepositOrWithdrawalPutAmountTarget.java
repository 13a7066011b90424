/*
 * Error type for the deposit-or-withdrawal amount call, built empty, from an HTTP code and a
 * message, or from a message alone, which then takes the GENERIC code.
 */
package com.velvonia.model.networking.services.targetsPFM.preLogin.depositOrWithdrawalPutAmount;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorDepositOrWithdrawalPutAmountTarget extends ErrorNetwork {

  public ErrorDepositOrWithdrawalPutAmountTarget() {
    super();
  }

  public ErrorDepositOrWithdrawalPutAmountTarget(final int errorCode, final String errorMessage) {
    super(errorCode, errorMessage);
  }

  public ErrorDepositOrWithdrawalPutAmountTarget(final String errorMessage) {
    super(GENERIC, errorMessage);
  }
}
