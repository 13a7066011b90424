/*
 * Holds the result data for a confirmed transfer as a Jackson-bound JSON object: reference codes,
 * totals and the several commission and fee amounts, dates, exchange data, beneficiary details,
 * coordinates and a nested SecurityPayload. Most text and amount fields start as "" or zero rather
 * than null. Several setters turn a null argument into that default, but others store null as
 * given, so which fields can become null depends on the setter used. Dates are primitive longs and
 * default to 0.
 */
package com.velvonia.model.networking.services.saveOperation.dettaglio.bonifico;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.context.Coordinate;

import java.math.BigDecimal;

/**
 * Without a JsonInclude annotation, null fields are written as JSON null instead of being left
 * out. Properties not named in this list, such as securityPayload, beneficiario or
 * commissioniInstantPayment, follow the listed ones in the output.
 */
@JsonPropertyOrder({
        "trn",
        "importoTotale",
        "commisioni",
        "dataOperazione",
        "dataAddebito",
        "dataValutaOrdinante",
        "dataEsecuzione",
        "dataRevocabilita",
        "cambio",
        "controvaloreInEuro",
        "tipologiaCommissione",
        "commisioniServizio50",
        "commisioniServizioBonifico",
        "speseEsecuzioneBonifico",
        "bonificoUscita50000",
        "speseCommissioni",
        "idOp"
})
public class TransactionDataConfirm {

    // The field initialisers make a new instance write "" and 0 for these properties instead of
    // null.
    @JsonProperty("trn")
    private String trn = "";
    @JsonProperty("importoTotale")
    private BigDecimal importoTotale = new BigDecimal(0);
    @JsonProperty("commisioni")
    private BigDecimal commisioni = new BigDecimal(0);
    // Primitive longs: they default to 0 and are always written.
    @JsonProperty("dataOperazione")
    private long dataOperazione;
    @JsonProperty("dataAddebito")
    private long dataAddebito;
    @JsonProperty("dataValutaOrdinante")
    private long dataValutaOrdinante;
    @JsonProperty("dataEsecuzione")
    private long dataEsecuzione;
    @JsonProperty("dataRevocabilita")
    private long dataRevocabilita;
    @JsonProperty("cambio")
    private BigDecimal cambio = new BigDecimal(0);
    @JsonProperty("controvaloreInEuro")
    private BigDecimal controvaloreInEuro = new BigDecimal(0);
    @JsonProperty("tipologiaCommissione")
    private String tipologiaCommissione = "";
    @JsonProperty("commisioniServizio50")
    private BigDecimal commisioniServizio50 = new BigDecimal(0);
    @JsonProperty("commisioniServizioBonifico")
    private BigDecimal commisioniServizioBonifico = new BigDecimal(0);
    @JsonProperty("commissioniInstantPayment")
    private BigDecimal commissioniInstantPayment = new BigDecimal(0);
    @JsonProperty("speseEsecuzioneBonifico")
    private BigDecimal speseEsecuzioneBonifico = new BigDecimal(0);
    @JsonProperty("bonificoUscita50000")
    private BigDecimal bonificoUscita50000 = new BigDecimal(0);
    @JsonProperty("speseCommissioni")
    private BigDecimal speseCommissioni = new BigDecimal(0);
    @JsonProperty("idOp")
    private String idOp = "";
    // These have no initialiser, so they stay null until set and are then written as null.
    @JsonProperty("beneficiario")
    private String beneficiario;
    @JsonProperty("bancaAnagrafica")
    private String bancaAnagrafica;

    // The nested payload applies its own NON_NULL rule to its flags, while this class writes a
    // null securityPayload as an explicit null.
    @JsonProperty("securityPayload")
    private SecurityPayload securityPayload;

    public SecurityPayload getSecurityPayload() {
        return securityPayload;
    }

    public void setSecurityPayload(SecurityPayload securityPayload) {
        this.securityPayload = securityPayload;
    }

    @JsonProperty("dataContabile")
    private long dataContabile;

    public long getDataContabile() {
        return dataContabile;
    }

    public void setDataContabile(long dataContabile) {
        this.dataContabile = dataContabile;
    }

    @JsonProperty("dataRicezione")
    private long dataRicezione;

    public long getDataRicezione() {
        return dataRicezione;
    }

    public void setDataRicezione(long dataRicezione) {
        this.dataRicezione = dataRicezione;
    }





    @JsonProperty("localitaBeneficiario")
    private String localitaBeneficiario;

    // Jackson creates instances through this no-argument constructor, so the field initialisers
    // give the defaults for any key missing from the incoming JSON.
    public TransactionDataConfirm() {
    }

    public String getLocalitaBeneficiario() {
        return localitaBeneficiario;
    }

    public void setLocalitaBeneficiario(String param) {
        this.localitaBeneficiario = param;
    }



    @JsonProperty("indirizzoBeneficiario")
    private String indirizzoBeneficiario;

    public String getIndirizzoBeneficiario() {
        return indirizzoBeneficiario;
    }

    public void setIndirizzoBeneficiario(String param) {
        this.indirizzoBeneficiario = param;
    }



    @JsonProperty("paeseBeneficiario")
    private String paeseBeneficiario;

    public String getPaeseBeneficiario() {
        return paeseBeneficiario;
    }

    public void setPaeseBeneficiario(String param) {
        this.paeseBeneficiario = param;
    }





    @JsonProperty("coordinate")
    private Coordinate coordinate;

    public Coordinate getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(Coordinate param) {
        this.coordinate = param;
    }


    @JsonProperty("noticeUniqueId")
    private String noticeUniqueId;

    public String getNoticeUniqueId() {
        return noticeUniqueId;
    }

    public void setNoticeUniqueId(String noticeUniqueId) {
        this.noticeUniqueId = noticeUniqueId;
    }

    /* getter e setter */

    public String getTrn() {
        return trn;
    }

    // Unlike setIdOp, this setter does not replace null, so trn can become null after a new
    // instance has started at "".
    public void setTrn(String param) {
        this.trn = param;
    }

    public BigDecimal getImportoTotale() {
        return importoTotale;
    }

    // importoTotale, commisioni and cambio keep whatever their setters receive, null included.
    // Only the setters further down replace null with zero.
    public void setImportoTotale(BigDecimal param) {
        this.importoTotale = param;
    }

    public BigDecimal getCommisioni() {
        return commisioni;
    }

    public void setCommisioni(BigDecimal param) {
        this.commisioni = param;
    }

    public long getDataOperazione() {
        return dataOperazione;
    }

    public void setDataOperazione(long param) {
        this.dataOperazione = param;
    }

    public long getDataAddebito() {
        return dataAddebito;
    }

    public void setDataAddebito(long param) {
        this.dataAddebito = param;
    }

    public long getDataValutaOrdinante() {
        return dataValutaOrdinante;
    }

    public void setDataValutaOrdinante(long param) {
        this.dataValutaOrdinante = param;
    }

    public long getDataEsecuzione() {
        return dataEsecuzione;
    }

    public void setDataEsecuzione(long param) {
        this.dataEsecuzione = param;
    }

    public long getDataRevocabilita() {
        return dataRevocabilita;
    }

    public void setDataRevocabilita(long param) {
        this.dataRevocabilita = param;
    }

    public BigDecimal getCambio() {
        return cambio;
    }

    public void setCambio(BigDecimal param) {
        this.cambio = param;
    }

    public BigDecimal getControvaloreInEuro() {
        return controvaloreInEuro;
    }

    public void setControvaloreInEuro(BigDecimal param) {
        // A null argument becomes a new zero. For example, setControvaloreInEuro(null) followed by
        // the getter returns 0, which is written as 0 rather than null.
        this.controvaloreInEuro = param == null ? new BigDecimal(0) : param;
    }

    public String getTipologiaCommissione() {
        return tipologiaCommissione;
    }

    public void setTipologiaCommissione(String param) {
        // A null argument is stored as "", so the getter returns "" rather than null after this
        // call.
        this.tipologiaCommissione = param == null ? "" : param;
    }

    public BigDecimal getCommisioniServizio50() {
        return commisioniServizio50;
    }

    public void setCommisioniServizio50(BigDecimal param) {
        this.commisioniServizio50 = param == null ? new BigDecimal(0) : param;
    }

    public BigDecimal getCommisioniServizioBonifico() {
        return commisioniServizioBonifico;
    }

    public void setCommisioniServizioBonifico(BigDecimal param) {
        this.commisioniServizioBonifico = param == null ? new BigDecimal(0) : param;
    }

    public BigDecimal getSpeseEsecuzioneBonifico() {
        return speseEsecuzioneBonifico;
    }

    public void setSpeseEsecuzioneBonifico(BigDecimal param) {
        this.speseEsecuzioneBonifico = param == null ? new BigDecimal(0) : param;
    }

    public BigDecimal getBonificoUscita50000() {
        return bonificoUscita50000;
    }

    public void setBonificoUscita50000(BigDecimal param) {
        this.bonificoUscita50000 = param == null ? new BigDecimal(0) : param;
    }

    public BigDecimal getSpeseCommissioni() {
        return speseCommissioni;
    }

    public void setSpeseCommissioni(BigDecimal param) {
        this.speseCommissioni = param == null ? new BigDecimal(0) : param;
    }

    public String getIdOp() {
        return idOp;
    }

    public void setIdOp(String param) {
        // A null argument is stored as "", matching the field's initial value.
        this.idOp = param == null ? "" : param;
    }


    // This field has no JsonProperty, but Jackson still binds it as "codiceBicBenef" through its
    // public getter and setter.
    private String codiceBicBenef;

    public String getCodiceBicBenef() { return codiceBicBenef; }
    public void setCodiceBicBenef(String param) { this.codiceBicBenef = param; }



    @JsonProperty("ibanBeneficiario")
    private String ibanBeneficiario;

    public String getIbanBeneficiario() { return ibanBeneficiario; }
    public void setIbanBeneficiario(String param) { this.ibanBeneficiario = param; }



    public String getBeneficiario() { return beneficiario; }

    public void setBeneficiario(String param) { this.beneficiario = param; }


    public String getBancaAnagrafica() { return bancaAnagrafica; }

    public void setBancaAnagrafica(String param) { this.bancaAnagrafica = param; }



    @JsonProperty("codiceDisposizionePerPulsantiera")
    private String codiceDisposizionePerPulsantiera;

    public void setCodiceDisposizionePerPulsantiera(String codiceDisposizionePerPulsantiera) {
        this.codiceDisposizionePerPulsantiera = codiceDisposizionePerPulsantiera;
    }

    public String getCodiceDisposizionePerPulsantiera() {
        return codiceDisposizionePerPulsantiera;
    }

    public void setCommissioniInstantPayment(BigDecimal param) {
        // Stores null as given, unlike the other commission setters that replace null with zero,
        // so this value can reach the output as null.
        this.commissioniInstantPayment = param;
    }

    public BigDecimal getCommissioniInstantPayment() {
        return commissioniInstantPayment;
    }
}
