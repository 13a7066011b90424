/*
 * Inner payload of the watering reply: the outcome (esito) with its error message, the updated
 * target list, the total shares and the free balance, each read from its JSON key.
 */
package com.velvonia.model.networking.services.targetsPFM.preLogin.watering;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;

import java.math.BigDecimal;
import java.util.Arrays;

/**
 * Unknown keys are ignored when reading, and null fields are left out when this object is written
 * back out.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseWateringTargetPreloginPayload {

    @JsonProperty("messaggioErrore")
    private String errorMessage;

    @JsonProperty("esito")
    private String result;

    /**
     * Uses the same Target type as the target-list reply, so both replies produce the same target
     * objects.
     */
    @JsonProperty("obiettivi")
    private ResponseListTargetsPayload.Target[] listTargets;

    /**
     * Both amounts are BigDecimal, so the decimal digits are kept exactly as read, with no binary
     * floating-point rounding.
     */
    @JsonProperty("totaleQuote")
    private BigDecimal totalShares;

    @JsonProperty("saldoLibero")
    private BigDecimal freeBalance;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public ResponseListTargetsPayload.Target[] getListTargets() {
        return listTargets;
    }

    public void setListTargets(ResponseListTargetsPayload.Target[] listTargets) {
        this.listTargets = listTargets;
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

    /**
     * Arrays.toString prints each target through its own toString, and prints null for a missing
     * array instead of throwing. The printed label is
     * ResponseWateringMoneyboxTargetPreloginPayload, and that is the text to search for in logs.
     */
    @Override
    public String toString() {
        return "ResponseWateringMoneyboxTargetPreloginPayload{" +
                "result='" + result + '\'' +
                ", errorMessage='" + errorMessage + '\'' +
                ", listTargets=" + Arrays.toString(listTargets) +
                ", totalShares=" + totalShares +
                ", freeBalance=" + freeBalance +
                '}';
    }
}
