/*
 * Carries the values sent as payload of the revoke request; a caller fills it through the setters,
 * wraps it in RequestRevocaBonificoEsteroNetwork, and Jackson writes the keys in the listed order.
 * Unlike the other classes in this package it has no inclusion or unknown-key annotation, so
 * whether null fields are written and whether unknown keys fail on read depend on the ObjectMapper
 * settings. No setter checks or converts its argument, so dates, codes and amounts go out exactly
 * as supplied.
 */
package com.velvonia.model.networking.services.revokeInPayment;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.getDetailTransfer.Beneficiario;

/**
 * With no NON_NULL rule here, an unset field is written as its key with a null value unless the
 * mapper is set to exclude nulls, so receivers see all seventeen keys.
 */
@JsonPropertyOrder({
        "idRapporto",
        "beneficiario",
        "tipoBonifico",
        "codiceDisposizione",
        "codiceRisorsa",
        "codiceOperazione",
        "dataRevoca",
        "oraRevoca",
        "dataValuta",
        "dataRichiestaEsecuzione",
        "dataOperazione",
        "dataRegolamento",
        "dataRevocabilita",
        "oraCutOff",
        "causale",
        "importoOperazione",
        "codiceDivisa"
})
public class RequestRevocaBonificoEsteroPayload {

    @JsonProperty("idRapporto")
    private String idRapporto;
    // Uses the Beneficiario type from the getDetailTransfer package, so a value read from that
    // service can be passed straight in, and any key mapped in that class is also sent in this
    // request.
    @JsonProperty("beneficiario")
    private Beneficiario beneficiario;
    @JsonProperty("tipoBonifico")
    private String tipoBonifico;
    @JsonProperty("codiceDisposizione")
    private String codiceDisposizione;
    @JsonProperty("codiceRisorsa")
    private String codiceRisorsa;
    @JsonProperty("codiceOperazione")
    private String codiceOperazione;
    // Dates and times are held as raw Long values with no conversion in this class; Jackson writes
    // them as JSON integers, and their unit is whatever the caller supplied.
    @JsonProperty("dataRevoca")
    private Long dataRevoca;
    @JsonProperty("oraRevoca")
    private Long oraRevoca;
    @JsonProperty("dataValuta")
    private Long dataValuta;
    @JsonProperty("dataRichiestaEsecuzione")
    private Long dataRichiestaEsecuzione;
    @JsonProperty("dataOperazione")
    private Long dataOperazione;
    @JsonProperty("dataRegolamento")
    private Long dataRegolamento;
    @JsonProperty("dataRevocabilita")
    private Long dataRevocabilita;
    @JsonProperty("oraCutOff")
    private Long oraCutOff;
    @JsonProperty("causale")
    private String causale;
    // Double: on output a whole amount set as 150 is written as 150.0, and on input a JSON integer
    // such as 150 is read as 150.0; no rounding or scale is applied here.
    @JsonProperty("importoOperazione")
    private Double importoOperazione;
    @JsonProperty("codiceDivisa")
    private String codiceDivisa;

    @JsonProperty("idRapporto")
    public String getIdRapporto() {
        return idRapporto;
    }

    @JsonProperty("idRapporto")
    public void setIdRapporto(String idRapporto) {
        this.idRapporto = idRapporto;
    }

    @JsonProperty("beneficiario")
    public Beneficiario getBeneficiario() {
        return beneficiario;
    }

    @JsonProperty("beneficiario")
    public void setBeneficiario(Beneficiario beneficiario) {
        this.beneficiario = beneficiario;
    }

    @JsonProperty("tipoBonifico")
    public String getTipoBonifico() {
        return tipoBonifico;
    }

    @JsonProperty("tipoBonifico")
    public void setTipoBonifico(String tipoBonifico) {
        this.tipoBonifico = tipoBonifico;
    }

    @JsonProperty("codiceDisposizione")
    public String getCodiceDisposizione() {
        return codiceDisposizione;
    }

    @JsonProperty("codiceDisposizione")
    public void setCodiceDisposizione(String codiceDisposizione) {
        this.codiceDisposizione = codiceDisposizione;
    }

    @JsonProperty("codiceRisorsa")
    public String getCodiceRisorsa() {
        return codiceRisorsa;
    }

    @JsonProperty("codiceRisorsa")
    public void setCodiceRisorsa(String codiceRisorsa) {
        this.codiceRisorsa = codiceRisorsa;
    }

    @JsonProperty("codiceOperazione")
    public String getCodiceOperazione() {
        return codiceOperazione;
    }

    @JsonProperty("codiceOperazione")
    public void setCodiceOperazione(String codiceOperazione) {
        this.codiceOperazione = codiceOperazione;
    }

    @JsonProperty("dataRevoca")
    public Long getDataRevoca() {
        return dataRevoca;
    }

    @JsonProperty("dataRevoca")
    public void setDataRevoca(Long dataRevoca) {
        this.dataRevoca = dataRevoca;
    }

    @JsonProperty("oraRevoca")
    public Long getOraRevoca() {
        return oraRevoca;
    }

    @JsonProperty("oraRevoca")
    public void setOraRevoca(Long oraRevoca) {
        this.oraRevoca = oraRevoca;
    }

    // Declared as Object while the field is a Long; Jackson serializes by the runtime value, so
    // the JSON still carries the same integer.
    @JsonProperty("dataValuta")
    public Object getDataValuta() {
        return dataValuta;
    }

    @JsonProperty("dataValuta")
    public void setDataValuta(Long dataValuta) {
        this.dataValuta = dataValuta;
    }

    @JsonProperty("dataRichiestaEsecuzione")
    public Long getDataRichiestaEsecuzione() {
        return dataRichiestaEsecuzione;
    }

    @JsonProperty("dataRichiestaEsecuzione")
    public void setDataRichiestaEsecuzione(Long dataRichiestaEsecuzione) {
        this.dataRichiestaEsecuzione = dataRichiestaEsecuzione;
    }

    @JsonProperty("dataOperazione")
    public Long getDataOperazione() {
        return dataOperazione;
    }

    @JsonProperty("dataOperazione")
    public void setDataOperazione(Long dataOperazione) {
        this.dataOperazione = dataOperazione;
    }

    @JsonProperty("dataRegolamento")
    public Long getDataRegolamento() {
        return dataRegolamento;
    }

    @JsonProperty("dataRegolamento")
    public void setDataRegolamento(Long dataRegolamento) {
        this.dataRegolamento = dataRegolamento;
    }

    @JsonProperty("dataRevocabilita")
    public Long getDataRevocabilita() {
        return dataRevocabilita;
    }

    @JsonProperty("dataRevocabilita")
    public void setDataRevocabilita(Long dataRevocabilita) {
        this.dataRevocabilita = dataRevocabilita;
    }

    @JsonProperty("oraCutOff")
    public Long getOraCutOff() {
        return oraCutOff;
    }

    @JsonProperty("oraCutOff")
    public void setOraCutOff(Long oraCutOff) {
        this.oraCutOff = oraCutOff;
    }

    @JsonProperty("causale")
    public String getCausale() {
        return causale;
    }

    @JsonProperty("causale")
    public void setCausale(String causale) {
        this.causale = causale;
    }

    @JsonProperty("importoOperazione")
    public Double getImportoOperazione() {
        return importoOperazione;
    }

    @JsonProperty("importoOperazione")
    public void setImportoOperazione(Double importoOperazione) {
        this.importoOperazione = importoOperazione;
    }

    @JsonProperty("codiceDivisa")
    public String getCodiceDivisa() {
        return codiceDivisa;
    }

    @JsonProperty("codiceDivisa")
    public void setCodiceDivisa(String codiceDivisa) {
        this.codiceDivisa = codiceDivisa;
    }

}
