/*
 * Jackson model of the server's reply to the deposit-or-withdrawal amount call: exit code,
 * timestamp, session id and payload, with unknown JSON fields ignored. Only the exit code and
 * payload have getters, and toString prints just the payload.
 */
package com.velvonia.model.networking.services.targetsPFM.preLogin.depositOrWithdrawalPutAmount;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({"exitCode", "timestamp", "sessionId", "payload"})
public class ResponseDepositOrWithdrawalPutAmountTarget {
  @JsonProperty("exitCode")
  private String exitCode;

  @JsonProperty("payload")
  private ResponseDepositOrWithdrawalPutAmountTargetPayload payload;

  @JsonProperty("sessionId")
  private String sessionId;

  @JsonProperty("timestamp")
  private long timestamp;

  public String getExitCode() {
    return exitCode;
  }

  public void setExitCode(String exitCode) {
    this.exitCode = exitCode;
  }

  public ResponseDepositOrWithdrawalPutAmountTargetPayload getPayload() {
    return payload;
  }

  @Override
  public String toString() {
    // Avoids a NullPointerException when the reply had no payload, e.g. a reply with only an exit
    // code prints "payload null".
    return (payload != null) ? payload.toString() : "payload null";
  }

  // Gives callers a fresh payload whose fields are all null; it is not stored into any response.
  public static ResponseDepositOrWithdrawalPutAmountTargetPayload EmptyPayload() {
    return new ResponseDepositOrWithdrawalPutAmountTargetPayload();
  }
}
