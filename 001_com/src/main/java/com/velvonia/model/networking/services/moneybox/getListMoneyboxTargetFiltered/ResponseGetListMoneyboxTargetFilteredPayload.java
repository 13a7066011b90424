package com.velvonia.model.networking.services.moneybox.getListMoneyboxTargetFiltered;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;

import java.math.BigDecimal;

/**
 * <p/>
 * Payload response POJO class for getInfoMoneyboxPFM
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseGetListMoneyboxTargetFilteredPayload {

    @JsonProperty("saldoLibero")
    private BigDecimal freeAmount;

    @JsonProperty("totaleQuoteInCorso")
    private BigDecimal totalProgressShares;

    @JsonProperty("obiettivi")
    private ResponseListTargetsPayload.Target[] targets;

    /**
     * @return Targets {@link com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload.Target target}
     */
    public ResponseListTargetsPayload.Target[] getTargets() {
        // Null when the response has no obiettivi, so check before iterating, as toString does.
        return targets;
    }

    /**
     * Set target list
     *
     * @param targets {@link ResponseListTargetsPayload.Target[]}
     */
    public void setTargets(ResponseListTargetsPayload.Target[] targets) {
        this.targets = targets;
    }

    /**
     * Return total amount quote in progress
     */
    public BigDecimal getTotalProgressShares() {
        return totalProgressShares;
    }

    /**
     * Set total amount quote in progress
     *
     * @param totalProgressShares {@link BigDecimal}
     */
    public void setTotalProgressShares(BigDecimal totalProgressShares) {
        this.totalProgressShares = totalProgressShares;
    }

    /**
     * Return free amount of moneybox
     *
     * @return freeAmount {@link BigDecimal}
     */
    public BigDecimal getFreeAmount() {
        // BigDecimal keeps the amounts exact; null when saldoLibero is absent.
        return freeAmount;
    }

    /**
     * Set free amount of moneybox
     *
     * @param freeAmount {@link BigDecimal}
     */
    public void setFreeAmount(BigDecimal freeAmount) {
        this.freeAmount = freeAmount;
    }

    @Override
    public String toString() {
        // Prints only the target count, which is 0 when the array is null; the amounts are not
        // printed.
        return "ClassPojo [ targets size = " + (targets != null ? targets.length : 0) + "]";
    }
}
