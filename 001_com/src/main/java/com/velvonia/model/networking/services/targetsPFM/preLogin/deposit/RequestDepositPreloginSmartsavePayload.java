/*
 * Holds the values of a SmartSave deposit request: the same five fields and JSON keys as the plain
 * deposit payload plus idRapporto. Jackson omits every null field, so the JSON carries only the
 * keys that were set. The service builds it through the constructor and serializes it, inside its
 * wrapper, before signing and encrypting the text.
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
public class RequestDepositPreloginSmartsavePayload {

    @JsonProperty("codiceRapporto")
    private String reportCode;

    @JsonProperty("codiceRapportoPadre")
    private String reportCodeParent;

    /**
     * Filled by the service with a copy of the target holding only its code, with the last-update
     * date set to null.
     */
    @JsonProperty("obiettivoVersamento")
    private ResponseListTargetsPayload.Target target;

    @JsonProperty("importoVersato")
    private BigDecimal depositAmount;

    /**
     * Free balance sent alongside the deposit amount; when null the saldoLibero key is absent
     * rather than sent as null.
     */
    @JsonProperty("saldoLibero")
    private BigDecimal freeAmount;

    /**
     * Only this field sets the SmartSave payload apart; a null report ID leaves idRapporto out of
     * the request.
     */
    @JsonProperty("idRapporto")
    private String reportID;


    /**
     * Takes reportID last; all six references are stored as given with no checks.
     */
    public RequestDepositPreloginSmartsavePayload(String reportCode, String reportCodeParent, ResponseListTargetsPayload.Target target, BigDecimal depositAmount, BigDecimal freeAmount,String reportID) {
        this.reportCode = reportCode;
        this.reportCodeParent = reportCodeParent;
        this.target = target;
        this.depositAmount = depositAmount;
        this.freeAmount = freeAmount;
        this.reportID = reportID;
    }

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

    public String getReportID() {
        return reportID;
    }

    public void setReportID(String reportID) {
        this.reportID = reportID;
    }

    /**
     * Lists all six fields, with the string ones in single quotes, e.g. reportID='null' when it is
     * unset.
     */
    @Override
    public String toString() {
        return "RequestDepositPreloginSmartsavePayload{" +
                "reportCode='" + reportCode + '\'' +
                ", reportCodeParent='" + reportCodeParent + '\'' +
                ", target=" + target +
                ", depositAmount=" + depositAmount +
                ", freeAmount=" + freeAmount +
                ", reportID='" + reportID + '\'' +
                '}';
    }
}
