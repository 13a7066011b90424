package com.velvonia.model.networking.services.targetsPFM.postLogin.depositOrWithdrawalGetCuts;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply with the suggested amounts for a deposit into or a withdrawal from a target, under
 * "payload".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseDepositOrWithdrawalCutsTarget {

    @JsonProperty("payload")
    private ResponseDepositOrWithdrawalCutsTargetPayload payload;

    public ResponseDepositOrWithdrawalCutsTarget() {
    }

    @JsonProperty("payload")
    public ResponseDepositOrWithdrawalCutsTargetPayload getPayload() {
        return payload;
    }

    /**
     * A payload without cuts, shown when the reply is missing.
     */
    public static ResponseDepositOrWithdrawalCutsTargetPayload EmptyPayload() {
        return new ResponseDepositOrWithdrawalCutsTargetPayload();
    }
}
