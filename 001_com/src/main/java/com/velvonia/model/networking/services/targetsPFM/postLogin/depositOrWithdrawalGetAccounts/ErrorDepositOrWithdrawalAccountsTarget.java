/*
 * Error event for the deposit-or-withdrawal accounts request. It is built from a code and a
 * message, or from a message alone, which uses the inherited GENERIC code.
 */
package com.velvonia.model.networking.services.targetsPFM.postLogin.depositOrWithdrawalGetAccounts;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorDepositOrWithdrawalAccountsTarget extends ErrorNetwork
{
    public ErrorDepositOrWithdrawalAccountsTarget()
    {

    }

    public ErrorDepositOrWithdrawalAccountsTarget(final int code, final String description)
    {
        super(code, description);
    }

    public ErrorDepositOrWithdrawalAccountsTarget(final String description)
    {
        super(GENERIC, description);
    }

}
