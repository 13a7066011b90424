/*
 * Top-level JSON body of the deposit-or-withdrawal amount request. Its single final field wraps a
 * payload built from the constructor arguments, so Jackson writes one "payload" object and leaves
 * out null values.
 */
package com.velvonia.model.networking.services.targetsPFM.preLogin.depositOrWithdrawalPutAmount;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;

import java.math.BigDecimal;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder(value = {"payload"})

public class RequestDepositOrWithdrawalPutAmountTarget {

  private final RequestDepositOrWithdrawalPutAmountTargetPayload payload;

  public RequestDepositOrWithdrawalPutAmountTarget(
    ResponseListTargetsPayload.Target depositTarget, ResponseListTargetsPayload.Target withdrawalTarget,
    BigDecimal realAmount, String reportCode, Integer reportType, String reportId) {

    // The payload is built once here, and the final field has no setter, so a request cannot be
    // changed after it is made; the arguments pass through in the same order.
    payload = new RequestDepositOrWithdrawalPutAmountTargetPayload(depositTarget, withdrawalTarget, realAmount, reportCode, reportType, reportId);
  }

  public RequestDepositOrWithdrawalPutAmountTargetPayload getPayload() {
    return payload;
  }

  @Override
  public String toString() {
    return "ClassPojo [payload = " + payload + "]";
  }
}
