/*
 * Holds the payload of the revoke response: the ordinante object, which nests Ordinante and its
 * Conto, beside flat values describing the operation. Jackson fills it through the setters;
 * unknown keys are skipped, and nulls are left out if the object is written again. Every field is
 * a boxed or reference type, so any of them is null when its key is absent or null in the JSON.
 */
package com.velvonia.model.networking.services.revokeInPayment;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "ordinante",
        "dataOperazione",
        "codiceOperazione",
        "codiceDivisa",
        "codiceCanale",
        "importo",
        "numeroOperazione",
        "causaleBonifico",
        "codiceRisorsa",
        "coIntestatarioOrdinante"
})
public class ResponseRevocaBonificoEsteroPayload {

    // Account data is reached as getOrdinante().getConto(), and either step can return null, so
    // each needs a check before the next call.
    @JsonProperty("ordinante")
    private Ordinante ordinante;
    // Kept as a raw Long; no date conversion happens in this class.
    @JsonProperty("dataOperazione")
    private Long dataOperazione;
    @JsonProperty("codiceOperazione")
    private String codiceOperazione;
    @JsonProperty("codiceDivisa")
    private String codiceDivisa;
    @JsonProperty("codiceCanale")
    private String codiceCanale;
    // Double: an integral JSON value such as 250 becomes 250.0; no rounding or scale is applied
    // here.
    @JsonProperty("importo")
    private Double importo;
    // Integer: a JSON number beyond the int range, such as 3000000000, makes Jackson reject the
    // whole response rather than cut it. Under Jackson's default settings a fractional value such
    // as 12.5 is truncated to 12.
    @JsonProperty("numeroOperazione")
    private Integer numeroOperazione;
    @JsonProperty("causaleBonifico")
    private String causaleBonifico;
    @JsonProperty("codiceRisorsa")
    private String codiceRisorsa;
    @JsonProperty("coIntestatarioOrdinante")
    private String coIntestatarioOrdinante;

    @JsonProperty("ordinante")
    public Ordinante getOrdinante() {
        return ordinante;
    }

    @JsonProperty("ordinante")
    public void setOrdinante(Ordinante ordinante) {
        this.ordinante = ordinante;
    }

    @JsonProperty("dataOperazione")
    public Long getDataOperazione() {
        return dataOperazione;
    }

    @JsonProperty("dataOperazione")
    public void setDataOperazione(Long dataOperazione) {
        this.dataOperazione = dataOperazione;
    }

    @JsonProperty("codiceOperazione")
    public String getCodiceOperazione() {
        return codiceOperazione;
    }

    @JsonProperty("codiceOperazione")
    public void setCodiceOperazione(String codiceOperazione) {
        this.codiceOperazione = codiceOperazione;
    }

    @JsonProperty("codiceDivisa")
    public String getCodiceDivisa() {
        return codiceDivisa;
    }

    @JsonProperty("codiceDivisa")
    public void setCodiceDivisa(String codiceDivisa) {
        this.codiceDivisa = codiceDivisa;
    }

    @JsonProperty("codiceCanale")
    public String getCodiceCanale() {
        return codiceCanale;
    }

    @JsonProperty("codiceCanale")
    public void setCodiceCanale(String codiceCanale) {
        this.codiceCanale = codiceCanale;
    }

    @JsonProperty("importo")
    public Double getImporto() {
        return importo;
    }

    @JsonProperty("importo")
    public void setImporto(Double importo) {
        this.importo = importo;
    }

    @JsonProperty("numeroOperazione")
    public Integer getNumeroOperazione() {
        return numeroOperazione;
    }

    @JsonProperty("numeroOperazione")
    public void setNumeroOperazione(Integer numeroOperazione) {
        this.numeroOperazione = numeroOperazione;
    }

    @JsonProperty("causaleBonifico")
    public String getCausaleBonifico() {
        return causaleBonifico;
    }

    @JsonProperty("causaleBonifico")
    public void setCausaleBonifico(String causaleBonifico) {
        this.causaleBonifico = causaleBonifico;
    }

    @JsonProperty("codiceRisorsa")
    public String getCodiceRisorsa() {
        return codiceRisorsa;
    }

    @JsonProperty("codiceRisorsa")
    public void setCodiceRisorsa(String codiceRisorsa) {
        this.codiceRisorsa = codiceRisorsa;
    }

    @JsonProperty("coIntestatarioOrdinante")
    public String getCoIntestatarioOrdinante() {
        return coIntestatarioOrdinante;
    }

    @JsonProperty("coIntestatarioOrdinante")
    public void setCoIntestatarioOrdinante(String coIntestatarioOrdinante) {
        this.coIntestatarioOrdinante = coIntestatarioOrdinante;
    }

}
