/*
 * Outer request holding one payload built from a report code and a type. There are no Jackson
 * annotations here, so Jackson finds the payload through the public getter and writes it as
 * "payload".
 */
package com.velvonia.model.networking.services.targetsPFM.postLogin.depositOrWithdrawalGetAccounts;

public class RequestDepositOrWithdrawalAccountsTarget
{
    private final RequestDepositOrWithdrawalAccountsTargetPayload payload;

    public RequestDepositOrWithdrawalAccountsTarget(String reportCode, int reportType)
    {
        this.payload = new RequestDepositOrWithdrawalAccountsTargetPayload(reportCode, reportType);
    }

    public RequestDepositOrWithdrawalAccountsTargetPayload getPayload()
    {
        return payload;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [payload = " + payload + "]";
    }
}
