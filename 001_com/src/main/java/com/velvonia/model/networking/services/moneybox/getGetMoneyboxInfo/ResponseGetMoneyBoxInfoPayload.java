/*
 * Carries the money box figures from the server's reply, read by Jackson from the JSON names in
 * @JsonProperty, with unknown keys skipped. A missing key leaves its field null, and every getter
 * returns that null as is except getMoneyboxFreeAmount, which gives 0.0. The targets array reuses
 * the Target type of the targets list reply.
 */
package com.velvonia.model.networking.services.moneybox.getGetMoneyboxInfo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Java serialization of this object also writes the targets array, so it succeeds only if the
 * class of each non-null Target is serializable.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseGetMoneyBoxInfoPayload implements Serializable {

    @JsonProperty("esito")
    private String result;
    /**
     * The two money box balances are Double, while the simulated and target totals below are Long
     * and so hold whole numbers only.
     */
    @JsonProperty("saldoTotaleSalvadanaio")
    private Double moneyboxTotalAmount;
    @JsonProperty("saldoLiberoSalvadanaio")
    private Double moneyboxFreeAmount;
    @JsonProperty("saldoLiberoSimulato")
    private Long simulatedFreeAmount;
    @JsonProperty("saldoTotaleObiettivi")
    private Long totalAmountTargets;
    /**
     * Read separately from obiettivi; nothing here checks that it matches targets.length.
     */
    @JsonProperty("numeroObiettivi")
    private Integer targetsNumber;
    @JsonProperty("obiettivi")
    private ResponseListTargetsPayload.Target[] targets;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public Double getMoneyboxTotalAmount() {
        return moneyboxTotalAmount;
    }

    public void setMoneyboxTotalAmount(Double moneyboxTotalAmount) {
        this.moneyboxTotalAmount = moneyboxTotalAmount;
    }

    public Double getMoneyboxFreeAmount() {
        // Null becomes 0.0 so callers can compute with it directly; e.g. a reply without
        // saldoLiberoSalvadanaio yields 0.0 here, while getMoneyboxTotalAmount would return null
        // and throw if unboxed.
        return moneyboxFreeAmount == null ? 0.0d : moneyboxFreeAmount;
    }

    public void setMoneyboxFreeAmount(Double moneyboxFreeAmount) {
        this.moneyboxFreeAmount = moneyboxFreeAmount;
    }

    public Long getSimulatedFreeAmount() {
        return simulatedFreeAmount;
    }

    public void setSimulatedFreeAmount(Long simulatedFreeAmount) {
        this.simulatedFreeAmount = simulatedFreeAmount;
    }

    public Long getTotalAmountTargets() {
        return totalAmountTargets;
    }

    public void setTotalAmountTargets(Long totalAmountTargets) {
        this.totalAmountTargets = totalAmountTargets;
    }

    public Integer getTargetsNumber() {
        return targetsNumber;
    }

    public void setTargetsNumber(Integer targetsNumber) {
        this.targetsNumber = targetsNumber;
    }

    public ResponseListTargetsPayload.Target[] getTargets() {
        // Returns the stored array itself, so changes to its elements show up in this object.
        return targets;
    }

    public void setTargets(ResponseListTargetsPayload.Target[] targets) {
        this.targets = targets;
    }

    @Override
    public String toString() {
        // Arrays.toString prints each Target through its own toString and prints "null" when
        // targets is null.
        return "ResponseGetMoneyBoxInfoPayload{" +
                "result='" + result + '\'' +
                ", moneyboxTotalAmount=" + moneyboxTotalAmount +
                ", moneyboxFreeAmount=" + moneyboxFreeAmount +
                ", simulatedFreeAmount=" + simulatedFreeAmount +
                ", totalAmountTargets=" + totalAmountTargets +
                ", targetsNumber=" + targetsNumber +
                ", targets=" + Arrays.toString(targets) +
                '}';
    }
}
