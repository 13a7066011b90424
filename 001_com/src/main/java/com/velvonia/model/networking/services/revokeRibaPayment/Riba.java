/*
 * Mirrors one record of the revocation request as a flat Jackson bean: twenty-five properties,
 * each with a field and a getter/setter pair annotated with the same JSON name, plus nested
 * Debitore and Creditore objects taken from the getRevocableList model. Jackson builds it through
 * the no-args constructor and setters, and writes keys in the order given by @JsonPropertyOrder.
 * The data* and giorni* properties are Long, the ora* properties String, amounts Double and the
 * single flag Boolean, so every field is an object type and can be null. Unlike the two wrapper
 * classes it carries no NON_NULL rule of its own.
 */
package com.velvonia.model.networking.services.revokeRibaPayment;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.getRevocableList.Creditore;
import com.velvonia.model.networking.services.getRevocableList.Debitore;

@JsonPropertyOrder({
        "tipologiaEffetto",
        "cedente",
        "annullabile",
        "statoEffetto",
        "abiCedente",
        "importo",
        "dataOperazione",
        "emittente",
        "numeroOperazionePtf",
        "comunicazioneValutaria",
        "canaleOperazione",
        "commissioni",
        "riferimentoDebito",
        "dataAddebito",
        "numeroRiba",
        "cabCedente",
        "dataScadenza",
        "debitore",
        "creditore",
        "giorniAddebito",
        "giorniValuta",
        "oraEsecuzione",
        "dataCutoff",
        "oraCutoff",
        "dataEsecuzione"
})
public class Riba{


    // Every property carries its JSON name three times, on the field, getter and setter; renaming
    // one means changing all three plus the order list, or Jackson may see two differently named
    // properties.
    @JsonProperty("tipologiaEffetto")
    private String tipologiaEffetto;
    @JsonProperty("cedente")
    private String cedente;
    // Boxed Boolean keeps three states: true, false, and null when the key is absent or explicitly
    // null in the input.
    @JsonProperty("annullabile")
    private Boolean annullabile;
    @JsonProperty("statoEffetto")
    private String statoEffetto;
    @JsonProperty("abiCedente")
    private String abiCedente;
    // importo and commissioni are Double, so amounts pass through binary floating point; a value
    // such as 0.1 is not held exactly.
    @JsonProperty("importo")
    private Double importo;
    // The data* properties are Long rather than a date type, so Jackson maps them straight from
    // JSON numbers without any date conversion.
    @JsonProperty("dataOperazione")
    private Long dataOperazione;
    @JsonProperty("emittente")
    private String emittente;
    @JsonProperty("numeroOperazionePtf")
    private String numeroOperazionePtf;
    @JsonProperty("comunicazioneValutaria")
    private String comunicazioneValutaria;
    @JsonProperty("canaleOperazione")
    private String canaleOperazione;
    @JsonProperty("commissioni")
    private Double commissioni;
    @JsonProperty("riferimentoDebito")
    private String riferimentoDebito;
    @JsonProperty("dataAddebito")
    private Long dataAddebito;
    @JsonProperty("numeroRiba")
    private String numeroRiba;
    @JsonProperty("cabCedente")
    private String cabCedente;
    @JsonProperty("dataScadenza")
    private Long dataScadenza;
    // Debitore and Creditore come from the getRevocableList package, so a change to those classes
    // also changes the JSON shape of this request.
    @JsonProperty("debitore")
    private Debitore debitore;
    @JsonProperty("creditore")
    private Creditore creditore;
    // giorniAddebito and giorniValuta are plain Long counts with no range check here; zero or
    // negative values are accepted as given.
    @JsonProperty("giorniAddebito")
    private Long giorniAddebito;
    @JsonProperty("giorniValuta")
    private Long giorniValuta;
    // The ora* properties stay String, so their format is whatever the sender put there; nothing
    // in this class parses or validates it.
    @JsonProperty("oraEsecuzione")
    private String oraEsecuzione;
    @JsonProperty("dataCutoff")
    private Long dataCutoff;
    @JsonProperty("oraCutoff")
    private String oraCutoff;
    @JsonProperty("dataEsecuzione")
    private Long dataEsecuzione;


    /**
     * No args constructor for use in serialization
     *
     */
    public Riba() {
    }



    @JsonProperty("tipologiaEffetto")
    public String getTipologiaEffetto() {
        return tipologiaEffetto;
    }

    @JsonProperty("tipologiaEffetto")
    public void setTipologiaEffetto(String tipologiaEffetto) {
        this.tipologiaEffetto = tipologiaEffetto;
    }

    @JsonProperty("cedente")
    public String getCedente() {
        return cedente;
    }

    @JsonProperty("cedente")
    public void setCedente(String cedente) {
        this.cedente = cedente;
    }

    // Returns the boxed value as held; assigning a null result to a primitive boolean throws
    // NullPointerException.
    @JsonProperty("annullabile")
    public Boolean getAnnullabile() {
        return annullabile;
    }

    @JsonProperty("annullabile")
    public void setAnnullabile(Boolean annullabile) {
        this.annullabile = annullabile;
    }

    @JsonProperty("statoEffetto")
    public String getStatoEffetto() {
        return statoEffetto;
    }

    @JsonProperty("statoEffetto")
    public void setStatoEffetto(String statoEffetto) {
        this.statoEffetto = statoEffetto;
    }

    @JsonProperty("abiCedente")
    public String getAbiCedente() {
        return abiCedente;
    }

    @JsonProperty("abiCedente")
    public void setAbiCedente(String abiCedente) {
        this.abiCedente = abiCedente;
    }

    // Same caution as annullabile: unboxing a null importo into a double throws
    // NullPointerException.
    @JsonProperty("importo")
    public Double getImporto() {
        return importo;
    }

    @JsonProperty("importo")
    public void setImporto(Double importo) {
        this.importo = importo;
    }

    @JsonProperty("dataOperazione")
    public Long getDataOperazione() {
        return dataOperazione;
    }

    @JsonProperty("dataOperazione")
    public void setDataOperazione(Long dataOperazione) {
        this.dataOperazione = dataOperazione;
    }

    @JsonProperty("emittente")
    public String getEmittente() {
        return emittente;
    }

    @JsonProperty("emittente")
    public void setEmittente(String emittente) {
        this.emittente = emittente;
    }

    @JsonProperty("numeroOperazionePtf")
    public String getNumeroOperazionePtf() {
        return numeroOperazionePtf;
    }

    @JsonProperty("numeroOperazionePtf")
    public void setNumeroOperazionePtf(String numeroOperazionePtf) {
        this.numeroOperazionePtf = numeroOperazionePtf;
    }

    @JsonProperty("comunicazioneValutaria")
    public String getComunicazioneValutaria() {
        return comunicazioneValutaria;
    }

    @JsonProperty("comunicazioneValutaria")
    public void setComunicazioneValutaria(String comunicazioneValutaria) {
        this.comunicazioneValutaria = comunicazioneValutaria;
    }

    @JsonProperty("canaleOperazione")
    public String getCanaleOperazione() {
        return canaleOperazione;
    }

    @JsonProperty("canaleOperazione")
    public void setCanaleOperazione(String canaleOperazione) {
        this.canaleOperazione = canaleOperazione;
    }

    @JsonProperty("commissioni")
    public Double getCommissioni() {
        return commissioni;
    }

    @JsonProperty("commissioni")
    public void setCommissioni(Double commissioni) {
        this.commissioni = commissioni;
    }

    @JsonProperty("riferimentoDebito")
    public String getRiferimentoDebito() {
        return riferimentoDebito;
    }

    @JsonProperty("riferimentoDebito")
    public void setRiferimentoDebito(String riferimentoDebito) {
        this.riferimentoDebito = riferimentoDebito;
    }

    @JsonProperty("dataAddebito")
    public Long getDataAddebito() {
        return dataAddebito;
    }

    @JsonProperty("dataAddebito")
    public void setDataAddebito(Long dataAddebito) {
        this.dataAddebito = dataAddebito;
    }

    @JsonProperty("numeroRiba")
    public String getNumeroRiba() {
        return numeroRiba;
    }

    @JsonProperty("numeroRiba")
    public void setNumeroRiba(String numeroRiba) {
        this.numeroRiba = numeroRiba;
    }

    @JsonProperty("cabCedente")
    public String getCabCedente() {
        return cabCedente;
    }

    @JsonProperty("cabCedente")
    public void setCabCedente(String cabCedente) {
        this.cabCedente = cabCedente;
    }

    @JsonProperty("dataScadenza")
    public Long getDataScadenza() {
        return dataScadenza;
    }

    @JsonProperty("dataScadenza")
    public void setDataScadenza(Long dataScadenza) {
        this.dataScadenza = dataScadenza;
    }


    // Returns the stored Debitore reference itself, so changes made through it show up in this
    // Riba and in its next serialization.
    @JsonProperty("debitore")
    public Debitore getDebitore() {
        return debitore;
    }

    @JsonProperty("debitore")
    public void setDebitore(Debitore debitore) {
        this.debitore = debitore;
    }

    @JsonProperty("creditore")
    public Creditore getCreditore() {
        return creditore;
    }

    // Stores the given Creditore reference without copying; null is accepted and clears the
    // property.
    @JsonProperty("creditore")
    public void setCreditore(Creditore creditore) {
        this.creditore = creditore;


    }

    @JsonProperty("giorniAddebito")
    public Long getGiorniAddebito() {
        return giorniAddebito;
    }

    @JsonProperty("giorniAddebito")
    public void setGiorniAddebito(Long giorniAddebito) {
        this.giorniAddebito = giorniAddebito;
    }

    @JsonProperty("giorniValuta")
    public Long getGiorniValuta() {
        return giorniValuta;
    }

    @JsonProperty("giorniValuta")
    public void setGiorniValuta(Long giorniValuta) {
        this.giorniValuta = giorniValuta;
    }

    @JsonProperty("oraEsecuzione")
    public String getOraEsecuzione() {
        return oraEsecuzione;
    }

    @JsonProperty("oraEsecuzione")
    public void setOraEsecuzione(String oraEsecuzione) {
        this.oraEsecuzione = oraEsecuzione;
    }

    // dataCutoff and oraCutoff are separate properties; nothing here combines them or checks them
    // against dataEsecuzione and oraEsecuzione.
    @JsonProperty("dataCutoff")
    public Long getDataCutoff() {
        return dataCutoff;
    }

    @JsonProperty("dataCutoff")
    public void setDataCutoff(Long dataCutoff) {
        this.dataCutoff = dataCutoff;
    }

    @JsonProperty("oraCutoff")
    public String getOraCutoff() {
        return oraCutoff;
    }

    @JsonProperty("oraCutoff")
    public void setOraCutoff(String oraCutoff) {
        this.oraCutoff = oraCutoff;
    }

    @JsonProperty("dataEsecuzione")
    public Long getDataEsecuzione() {
        return dataEsecuzione;
    }

    // Last entry in the order list, so dataEsecuzione is the final key Jackson writes for a Riba.
    @JsonProperty("dataEsecuzione")
    public void setDataEsecuzione(Long dataEsecuzione) {
        this.dataEsecuzione = dataEsecuzione;
    }


}
