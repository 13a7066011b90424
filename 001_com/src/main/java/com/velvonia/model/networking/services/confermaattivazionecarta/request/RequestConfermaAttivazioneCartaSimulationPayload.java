/*
 * Carries the seven string fields sent with the simulation request, from idRapporto through
 * codiceUtente. Each private field and its getter and setter are annotated with one JSON key, so
 * Jackson reads and writes that key through the accessors. No setter checks or trims its input: an
 * empty string is sent as "", while null leaves the key out entirely.
 */
package com.velvonia.model.networking.services.confermaattivazionecarta.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * With NON_NULL, a payload where only pan and codiceUtente were set serializes to just those two
 * keys. ignoreUnknown lets JSON carrying keys not listed here deserialize without error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestConfermaAttivazioneCartaSimulationPayload {

    @JsonProperty("idRapporto")
    private String idRapporto;
    @JsonProperty("codiceFiscale")
    private String codiceFiscale;
    @JsonProperty("codiceFiscaleTitolare")
    private String codiceFiscaleTitolare;
    @JsonProperty("numeroPratica")
    private String numeroPratica;
    @JsonProperty("codProd")
    private String codProd;
    @JsonProperty("pan")
    private String pan;
    /**
     * Uses the same codiceUtente key as the confirmation payload, so the value can be passed
     * across unchanged.
     */
    @JsonProperty("codiceUtente")
    private String codiceUtente;

    @JsonProperty("idRapporto")
    public String getIdRapporto() {
        return this.idRapporto;
    }

    @JsonProperty("idRapporto")
    public void setIdRapporto(String idRapporto) {
        this.idRapporto = idRapporto;
    }

    @JsonProperty("codiceFiscale")
    public String getCodiceFiscale() {
        return this.codiceFiscale;
    }

    @JsonProperty("codiceFiscale")
    public void setCodiceFiscale(String codiceFiscale) {
        this.codiceFiscale = codiceFiscale;
    }

    @JsonProperty("codiceFiscaleTitolare")
    public String getCodiceFiscaleTitolare() {
        return this.codiceFiscaleTitolare;
    }

    @JsonProperty("codiceFiscaleTitolare")
    public void setCodiceFiscaleTitolare(String codiceFiscaleTitolare) {
        this.codiceFiscaleTitolare = codiceFiscaleTitolare;
    }

    @JsonProperty("numeroPratica")
    public String getNumeroPratica() {
        return this.numeroPratica;
    }

    @JsonProperty("numeroPratica")
    public void setNumeroPratica(String numeroPratica) {
        this.numeroPratica = numeroPratica;
    }

    @JsonProperty("codProd")
    public String getCodProd() {
        return this.codProd;
    }

    @JsonProperty("codProd")
    public void setCodProd(String codProd) {
        this.codProd = codProd;
    }

    @JsonProperty("pan")
    public String getPan() {
        return this.pan;
    }

    @JsonProperty("pan")
    public void setPan(String pan) {
        this.pan = pan;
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
