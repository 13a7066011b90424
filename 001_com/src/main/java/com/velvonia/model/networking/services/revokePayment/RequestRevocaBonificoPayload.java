/*
 * Jackson-bound request body for one payment operation to revoke. It holds code strings, a nested
 * Beneficiario, several date and time values as Long, a causale text, an amount and a currency
 * code. Each of the seventeen keys has a plain getter and setter under the same JSON name, and
 * @JsonPropertyOrder fixes their output order. There is no @JsonInclude rule, so unset fields are
 * written as null under Jackson's default inclusion.
 */
package com.velvonia.model.networking.services.revokePayment;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.getDetailTransfer.Beneficiario;

/**
 * With ignoreUnknown, JSON keys this class does not declare are silently dropped on read, so they
 * are lost if the object is serialized again.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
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
public class RequestRevocaBonificoPayload {

    // Kept as a String, so nothing here validates the identifier or rejects an empty value.
    @JsonProperty("idRapporto")
    private String idRapporto;
    // Beneficiario is reused from the getDetailTransfer package. Any change to that class also
    // changes the nested JSON sent here, and the setter stores the caller's instance by reference.
    @JsonProperty("beneficiario")
    private Beneficiario beneficiario;
    // tipoBonifico and the three codice fields below are free strings; nothing in this class
    // checks their values, length or mutual consistency.
    @JsonProperty("tipoBonifico")
    private String tipoBonifico;
    @JsonProperty("codiceDisposizione")
    private String codiceDisposizione;
    @JsonProperty("codiceRisorsa")
    private String codiceRisorsa;
    @JsonProperty("codiceOperazione")
    private String codiceOperazione;
    // The date and time fields are boxed Long rather than long, so a value that was never set
    // stays null instead of becoming 0. The meaning and unit of each number is fixed by whoever
    // fills the object.
    @JsonProperty("dataRevoca")
    private Long dataRevoca;
    @JsonProperty("oraRevoca")
    private Long oraRevoca;
    // dataValuta, dataRichiestaEsecuzione, dataOperazione, dataRegolamento and dataRevocabilita
    // are independent Longs. Nothing here enforces any ordering between them, such as one date not
    // preceding another.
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
    // Like oraRevoca, this is held apart from the date fields, so a time travels separately from
    // its day and callers must set both.
    @JsonProperty("oraCutOff")
    private Long oraCutOff;
    // A free-text string passed through as is, with no length or character checks here.
    @JsonProperty("causale")
    private String causale;
    // Double is binary floating point, so a decimal amount such as 0.1 is held only approximately
    // and is written with Jackson's double formatting. Any rounding to currency precision is up to
    // the caller.
    @JsonProperty("importoOperazione")
    private Double importoOperazione;
    // The amount field carries no currency of its own; this code is the only place the currency
    // appears, so the two must be set together.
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

    @JsonProperty("dataValuta")
    public Long getDataValuta() {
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
    public Object getDataOperazione() {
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
    public Object getDataRevocabilita() {
        return dataRevocabilita;
    }

    @JsonProperty("dataRevocabilita")
    public void setDataRevocabilita(Long dataRevocabilita) {
        this.dataRevocabilita = dataRevocabilita;
    }

    @JsonProperty("oraCutOff")
    public Object getOraCutOff() {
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
