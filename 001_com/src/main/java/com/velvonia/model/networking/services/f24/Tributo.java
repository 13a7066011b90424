/*
 * A plain Jackson data holder for one tax line, with codes, a reference period, amounts and flags,
 * and only getters and setters. Each field is bound to its JSON key through @JsonProperty. The
 * class-level NON_NULL rule leaves a null field out of serialized JSON instead of writing it as
 * null. Amounts use BigDecimal and flags use boxed Boolean, so an unset value stays null and can
 * be told apart from zero or false.
 */
package com.velvonia.model.networking.services.f24;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;

/**
 * With this rule, an instance that has only codiceTributo and importoDebito set serializes to an
 * object holding just those two keys. Setting a field back to null drops its key again.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Tributo {

    @JsonProperty("codiceRegione")
    private String codiceRegione;

    @JsonProperty("codiceEnte")
    private String codiceEnte;

    @JsonProperty("numeroImmobile")
    private String numeroImmobile;

    /**
     * Monetary fields are BigDecimal, so decimal amounts such as 0.10 are held exactly, which a
     * double could not do.
     */
    @JsonProperty("detrazione")
    private BigDecimal detrazione;

    /**
     * importiDebito and importoDebito are separate fields bound to separate JSON keys, so writing
     * one never changes the other.
     */
    @JsonProperty("importiDebito")
    private BigDecimal importiDebito;

    @JsonProperty("ente")
    private String ente;

    @JsonProperty("provincia")
    private String provincia;

    @JsonProperty("codiceTributo")
    private String codiceTributo;

    @JsonProperty("codiceIdentificativo")
    private String codiceIdentificativo;

    @JsonProperty("rateazione")
    private String rateazione;

    @JsonProperty("mese")
    private String mese;

    @JsonProperty("importoDebito")
    private BigDecimal importoDebito;

    /**
     * The four flags are Boolean rather than boolean. A flag that was not received or not set is
     * therefore null and left out of the JSON, instead of defaulting to false.
     */
    @JsonProperty("ravv")
    private Boolean ravv;

    @JsonProperty("immobiliVariati")
    private Boolean immobiliVariati;

    @JsonProperty("acconto")
    private Boolean acconto;

    @JsonProperty("saldo")
    private Boolean saldo;

    @JsonProperty("annoRif")
    private String annoRif;

    @JsonProperty("rateazioneMeseRif")
    private String rateazioneMeseRif;

    /**
     * importoCredito is independent of the debit amounts, and nothing here checks that only one of
     * them is set.
     */
    @JsonProperty("importoCredito")
    private BigDecimal importoCredito;

    @JsonProperty("elementoIdentificativo")
    private String elementoIdentificativo;

    @JsonProperty("tipologia")
    private String tipologia;

    public String getTipologia() {
        return tipologia;
    }

    /**
     * Passing null here removes tipologia from the serialized output because of the NON_NULL rule.
     */
    public void setTipologia(String tipologia) {
        this.tipologia = tipologia;
    }

    public String getElementoIdentificativo() {
        return elementoIdentificativo;
    }

    public void setElementoIdentificativo(String elementoIdentificativo) {
        this.elementoIdentificativo = elementoIdentificativo;
    }

    public String getRateazioneMeseRif() {
        return rateazioneMeseRif;
    }

    public void setRateazioneMeseRif(String rateazioneMeseRif) {
        this.rateazioneMeseRif = rateazioneMeseRif;
    }

    public String getAnnoRif() {
        return annoRif;
    }

    public void setAnnoRif(String annoRif) {
        this.annoRif = annoRif;
    }

    public BigDecimal getImportoCredito() {
        return importoCredito;
    }

    public void setImportoCredito(BigDecimal importoCredito) {
        this.importoCredito = importoCredito;
    }

    public String getCodiceRegione() {
        return codiceRegione;
    }

    public void setCodiceRegione(String codiceRegione) {
        this.codiceRegione = codiceRegione;
    }

    public String getCodiceEnte() {
        return codiceEnte;
    }

    public void setCodiceEnte(String codiceEnte) {
        this.codiceEnte = codiceEnte;
    }

    public String getNumeroImmobile() {
        return numeroImmobile;
    }

    public void setNumeroImmobile(String numeroImmobile) {
        this.numeroImmobile = numeroImmobile;
    }

    public BigDecimal getDetrazione() {
        return detrazione;
    }

    public void setDetrazione(BigDecimal detrazione) {
        this.detrazione = detrazione;
    }

    public BigDecimal getImportiDebito() {
        return importiDebito;
    }

    public void setImportiDebito(BigDecimal importiDebito) {
        this.importiDebito = importiDebito;
    }

    public String getEnte() {
        return ente;
    }

    public void setEnte(String ente) {
        this.ente = ente;
    }

    public String getProvincia() {
        return provincia;
    }

    public void setProvincia(String provincia) {
        this.provincia = provincia;
    }

    public String getCodiceTributo() {
        return codiceTributo;
    }

    public void setCodiceTributo(String codiceTributo) {
        this.codiceTributo = codiceTributo;
    }

    public String getCodiceIdentificativo() {
        return codiceIdentificativo;
    }

    public void setCodiceIdentificativo(String codiceIdentificativo) {
        this.codiceIdentificativo = codiceIdentificativo;
    }

    public String getRateazione() {
        return rateazione;
    }

    public void setRateazione(String rateazione) {
        this.rateazione = rateazione;
    }

    public String getMese() {
        return mese;
    }

    public void setMese(String mese) {
        this.mese = mese;
    }

    public BigDecimal getImportoDebito() {
        return importoDebito;
    }

    public void setImportoDebito(BigDecimal importoDebito) {
        this.importoDebito = importoDebito;
    }

    /**
     * Returns null when the flag was never set, and unboxing that result into a boolean throws
     * NullPointerException.
     */
    public Boolean getRavv() {
        return ravv;
    }

    public void setRavv(Boolean ravv) {
        this.ravv = ravv;
    }

    public Boolean getImmobiliVariati() {
        return immobiliVariati;
    }

    public void setImmobiliVariati(Boolean immobiliVariati) {
        this.immobiliVariati = immobiliVariati;
    }

    public Boolean getAcconto() {
        return acconto;
    }

    public void setAcconto(Boolean acconto) {
        this.acconto = acconto;
    }

    /**
     * Like the other flag getters, this may return null, so use Boolean.TRUE.equals(...) when a
     * primitive answer is needed.
     */
    public Boolean getSaldo() {
        return saldo;
    }

    public void setSaldo(Boolean saldo) {
        this.saldo = saldo;
    }
}
