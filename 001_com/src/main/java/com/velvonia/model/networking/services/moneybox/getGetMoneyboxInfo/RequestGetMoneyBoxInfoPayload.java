/*
 * Holds the request values and maps them to the server's JSON names through @JsonProperty, leaving
 * out any null value so unset options are not sent. The constructor is the usual way to fill it,
 * and the setters allow changes afterwards.
 */
package com.velvonia.model.networking.services.moneybox.getGetMoneyboxInfo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;

/**
 * ignoreUnknown only takes effect if this class is read from JSON, in which case extra keys are
 * skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestGetMoneyBoxInfoPayload{

    @JsonProperty("codiceRapporto")
    private String reportCode;
    @JsonProperty("tipoRapporto")
    private Integer reportType;
    @JsonProperty("escludiRicalcolo")
    private Boolean escludiRicalcolo;
    /**
     * BigDecimal keeps this value exact, e.g. 10.10 stays 10.10 instead of becoming a binary
     * approximation.
     */
    @JsonProperty("simulazioneVersamento")
    private BigDecimal simulazioneVersamento;
    @JsonProperty("idRapporto")
    private String reportId;



    /**
     * Parameter order is reportType, reportCode, reportId, simulazioneVersamento,
     * escludiRicalcolo; reportCode and reportId are both String, so swapping them still compiles.
     */
    public RequestGetMoneyBoxInfoPayload(Integer reportType, String reportCode, String reportId, BigDecimal simulazioneVersamento, Boolean escludiRicalcolo) {
        this.reportCode = reportCode;
        this.reportType = reportType;
        this.escludiRicalcolo = escludiRicalcolo;
        this.simulazioneVersamento = simulazioneVersamento;
        this.reportId = reportId;
    }

    @Override
    public String toString() {
        // Log text only: it labels reportCode as reportCodeMoneyboxPFM and reportId as idRapporto,
        // while the wire names come from the annotations.
        return "ClassPojo [escludiRicalcolo="+escludiRicalcolo+", reportType="+reportType+", reportCodeMoneyboxPFM='"+reportCode+"', simulazioneVersamento="+simulazioneVersamento+", idRapporto="+reportId+"]";
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public Boolean getEscludiRicalcolo() {
        return escludiRicalcolo;
    }

    public void setEscludiRicalcolo(Boolean escludiRicalcolo) {
        this.escludiRicalcolo = escludiRicalcolo;
    }

    public Integer getReportType() {
        return reportType;
    }

    public void setReportType(Integer reportType) {
        this.reportType = reportType;
    }

    public String getReportCode() {
        return reportCode;
    }

    public void setReportCode(String reportCode) {
        this.reportCode = reportCode;
    }

    public BigDecimal getSimulazioneVersamento() {
        return simulazioneVersamento;
    }

    public void setSimulazioneVersamento(BigDecimal simulazioneVersamento) {
        this.simulazioneVersamento = simulazioneVersamento;
    }
}
