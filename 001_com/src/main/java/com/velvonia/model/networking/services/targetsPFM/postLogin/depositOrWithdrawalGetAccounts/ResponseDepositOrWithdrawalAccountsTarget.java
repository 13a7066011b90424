/*
 * Response to the accounts request. Jackson reads exitCode, sessionId, timestamp and payload into
 * private fields and ignores unknown keys; only the payload is readable from outside.
 */
package com.velvonia.model.networking.services.targetsPFM.postLogin.depositOrWithdrawalGetAccounts;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({"exitCode", "timestamp", "sessionId", "payload"})

public class ResponseDepositOrWithdrawalAccountsTarget
{
    @JsonProperty("payload")
    private ResponseDepositOrWithdrawalAccountsTargetPayload payload;
    @JsonProperty("exitCode")
    private String exitCode;
    @JsonProperty("sessionId")
    private String sessionId;
    @JsonProperty("timestamp")
    private long timestamp;

    public ResponseDepositOrWithdrawalAccountsTargetPayload getPayload()
    {
        return payload;
    }

    @Override
    public String toString()
    {
        // Returns the payload's own text, or "payload null" when the response had no payload.
        return payload != null ? payload.toString() : "payload null";
    }

    // Static factory that gives callers a fresh payload built with its no-argument constructor. It
    // is not tied to any response instance.
    public static ResponseDepositOrWithdrawalAccountsTargetPayload EmptyPayload()
    {
        return new ResponseDepositOrWithdrawalAccountsTargetPayload();
    }

}
