/*
 * Serializable payload of the deposit-or-withdrawal amount reply, read by Jackson from the JSON
 * names on each field. Unknown fields are ignored, and nulls are left out when written. It carries
 * an error message and two amounts, each with a plain getter and setter.
 */
package com.velvonia.model.networking.services.targetsPFM.preLogin.depositOrWithdrawalPutAmount;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.math.BigDecimal;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)

public class ResponseDepositOrWithdrawalPutAmountTargetPayload implements Serializable {

  /**
   * Stays null when the server sends no error text, since Jackson leaves absent fields at their
   * default.
   */
  @JsonProperty("messaggioErrore")
  private String errorMessage;

  /**
   * BigDecimal keeps the server's decimal amount exactly, with no binary floating-point rounding.
   */
  @JsonProperty("totaleQuote")
  private BigDecimal totalShares;

  @JsonProperty("saldoLibero")
  private BigDecimal freeBalance;

  public String getErrorMessage() {
    return errorMessage;
  }

  public void setErrorMessage(String errorMessage) {
    this.errorMessage = errorMessage;
  }

  public BigDecimal getTotalShares() {
    return totalShares;
  }

  public void setTotalShares(BigDecimal totalShares) {
    this.totalShares = totalShares;
  }

  public BigDecimal getFreeBalance() {
    return freeBalance;
  }

  public void setFreeBalance(BigDecimal freeBalance) {
    this.freeBalance = freeBalance;
  }

  @Override
  public String toString() {
    return "ResponseDepositOrWithdrawalPutAmountTargetPayload{" +
        ", errorMessage='" + errorMessage + '\'' +
        ", totalShares=" + totalShares +
        ", freeBalance=" + freeBalance +
        '}';
  }

}
