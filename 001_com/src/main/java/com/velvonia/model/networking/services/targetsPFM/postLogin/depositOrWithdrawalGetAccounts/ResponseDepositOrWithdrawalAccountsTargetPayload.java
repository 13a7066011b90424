package com.velvonia.model.networking.services.targetsPFM.postLogin.depositOrWithdrawalGetAccounts;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Payload of the accounts a target can be fed from. No screen reads it, so no field is mapped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseDepositOrWithdrawalAccountsTargetPayload {

    public ResponseDepositOrWithdrawalAccountsTargetPayload() {
    }
}
