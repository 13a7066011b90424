/*
 * Holds the five string fields of the confirmation payload. Each field and its getter and setter
 * are annotated with the same JSON key, so Jackson maps every key to exactly one property.
 */
package com.velvonia.model.networking.services.confermaattivazionecarta.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Null fields are dropped on output, so setting only OTP and idOp yields
 * {"OTP":"...","idOp":"..."}. Keys in incoming JSON that are not listed here are skipped instead
 * of failing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestConfermaAttivazioneCartaPayload {

    /**
     * The field names copy the exact casing of their JSON keys; the explicit annotations keep the
     * wire names fixed whatever the accessor names are.
     */
    @JsonProperty("OTP")
    private String OTP;
    @JsonProperty("OTS")
    private String OTS;
    @JsonProperty("push")
    private String push;
    @JsonProperty("idOp")
    private String idOp;
    @JsonProperty("codiceUtente")
    private String codiceUtente;

    @JsonProperty("OTP")
    public String getOTP() {
        return this.OTP;
    }

    @JsonProperty("OTP")
    public void setOTP(String OTP) {
        this.OTP = OTP;
    }

    @JsonProperty("OTS")
    public String getOTS() {
        return this.OTS;
    }

    @JsonProperty("OTS")
    public void setOTS(String OTS) {
        this.OTS = OTS;
    }

    @JsonProperty("push")
    public String getPush() {
        return this.push;
    }

    @JsonProperty("push")
    public void setPush(String push) {
        this.push = push;
    }

    @JsonProperty("idOp")
    public String getIdOp() {
        return this.idOp;
    }

    @JsonProperty("idOp")
    public void setIdOp(String idOp) {
        this.idOp = idOp;
    }

    @JsonProperty("codiceUtente")
    public String getCodiceUtente() {
        return this.codiceUtente;
    }

    @JsonProperty("codiceUtente")
    public void setCodiceUtente(String codiceUtente) {
        this.codiceUtente = codiceUtente;
    }
}
