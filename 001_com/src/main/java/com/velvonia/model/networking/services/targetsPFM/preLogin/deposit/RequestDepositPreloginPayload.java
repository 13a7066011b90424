/*
 * Holds the five values of a deposit request and maps each to the Italian JSON key the service
 * expects, such as codiceRapporto for reportCode. Null fields are left out of the JSON, so a
 * request built with a null target has no obiettivoVersamento key. The service fills it through
 * the constructor; the setters allow changes before serialization.
 */
package com.velvonia.model.networking.services.targetsPFM.preLogin.deposit;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;

import java.math.BigDecimal;

/**
 * Classe che gestisce il payload del Json della richiesta al servizio di depositare denaro su un Salvadanaio o un SmartSave
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestDepositPreloginPayload {

    @JsonProperty("codiceRapporto")
    private String reportCode;

    @JsonProperty("codiceRapportoPadre")
    private String reportCodeParent;

    /**
     * The service passes a copy of the chosen target that carries only its code and a null
     * last-update date, not the full object from the list.
     */
    @JsonProperty("obiettivoVersamento")
    private ResponseListTargetsPayload.Target target;

    /**
     * Amounts are BigDecimal so an exact decimal value, e.g. 25.50, reaches the JSON without
     * binary rounding.
     */
    @JsonProperty("importoVersato")
    private BigDecimal depositAmount;

    @JsonProperty("saldoLibero")
    private BigDecimal freeAmount;

    public String getReportCode() {
        return reportCode;
    }

    public void setReportCode(String reportCode) {
        this.reportCode = reportCode;
    }

    public String getReportCodeParent() {
        return reportCodeParent;
    }

    public void setReportCodeParent(String reportCodeParent) {
        this.reportCodeParent = reportCodeParent;
    }

    public ResponseListTargetsPayload.Target getTarget() {
        return target;
    }

    public void setTarget(ResponseListTargetsPayload.Target target) {
        this.target = target;
    }

    public BigDecimal getDepositAmount() {
        return depositAmount;
    }

    public void setDepositAmount(BigDecimal depositAmount) {
        this.depositAmount = depositAmount;
    }

    public BigDecimal getFreeAmount() {
        return freeAmount;
    }

    public void setFreeAmount(BigDecimal freeAmount) {
        this.freeAmount = freeAmount;
    }


    /**
     * Stores the references as given, with no checks; any of them may be null.
     */
    public RequestDepositPreloginPayload(String reportCode, String reportCodeParent, ResponseListTargetsPayload.Target target, BigDecimal depositAmount, BigDecimal freeAmount) {
        this.reportCode = reportCode;
        this.reportCodeParent = reportCodeParent;
        this.target = target;
        this.depositAmount = depositAmount;
        this.freeAmount = freeAmount;
    }

    @Override
    public String toString() {
        return "RequestDepositPreloginPayload{" +
                "reportCode='" + reportCode + '\'' +
                ", reportCodeParent='" + reportCodeParent + '\'' +
                ", target=" + target +
                ", depositAmount=" + depositAmount +
                ", freeAmount=" + freeAmount +
                '}';
    }
}
