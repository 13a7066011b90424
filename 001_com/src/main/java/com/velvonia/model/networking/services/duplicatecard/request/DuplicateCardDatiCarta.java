/*
 * Card data for the duplicate card flow, mapped one-to-one onto a JSON object whose keys equal the
 * field names. Every value is optional: unset (null) fields are left out when written, and unknown
 * keys are ignored when read. The tipologia key nests a DuplicateCardTipologia object, and all
 * other values are plain strings.
 */
package com.velvonia.model.networking.services.duplicatecard.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class DuplicateCardDatiCarta {

    @JsonProperty("filialeConto")
    private String filialeConto;
    /**
     * Kept as a String, so the value is written exactly as set, with no numeric conversion or
     * formatting.
     */
    @JsonProperty("numeroCarta")
    private String numeroCarta;
    @JsonProperty("identificativoCarta")
    private String identificativoCarta;
    /**
     * Written as a nested object; if it is null, the whole tipologia key is omitted.
     */
    @JsonProperty("tipologia")
    private DuplicateCardTipologia tipologia;
    @JsonProperty("categoria")
    private String categoria;
    @JsonProperty("numeroRapporto")
    private String numeroRapporto;
    @JsonProperty("identificativoPosizione")
    private String identificativoPosizione;
    @JsonProperty("identificativoTitolare")
    private String identificativoTitolare;
    @JsonProperty("tipoDispositivo")
    private String tipoDispositivo;
    /**
     * This is separate from the codiceProdottoCDM inside tipologia, and nothing here keeps the two
     * in step.
     */
    @JsonProperty("codiceProdottoCDM")
    private String codiceProdottoCDM;

    /**
     * The accessors only read and store values and do no validation. Empty strings are not null,
     * so they are still sent.
     */
    @JsonProperty("filialeConto")
    public String getFilialeConto() {
        return filialeConto;
    }

    @JsonProperty("filialeConto")
    public void setFilialeConto(String filialeConto) {
        this.filialeConto = filialeConto;
    }

    @JsonProperty("numeroCarta")
    public String getNumeroCarta() {
        return numeroCarta;
    }

    @JsonProperty("numeroCarta")
    public void setNumeroCarta(String numeroCarta) {
        this.numeroCarta = numeroCarta;
    }

    @JsonProperty("identificativoCarta")
    public String getIdentificativoCarta() {
        return identificativoCarta;
    }

    @JsonProperty("identificativoCarta")
    public void setIdentificativoCarta(String identificativoCarta) {
        this.identificativoCarta = identificativoCarta;
    }

    @JsonProperty("tipologia")
    public DuplicateCardTipologia getTipologia() {
        return tipologia;
    }

    /**
     * Stores the reference itself, so later changes to the passed object show up when this one is
     * serialised.
     */
    @JsonProperty("tipologia")
    public void setTipologia(DuplicateCardTipologia tipologia) {
        this.tipologia = tipologia;
    }

    @JsonProperty("categoria")
    public String getCategoria() {
        return categoria;
    }

    @JsonProperty("categoria")
    public void setCategoria(String categoria) {
        this.categoria = categoria;
    }

    @JsonProperty("numeroRapporto")
    public String getNumeroRapporto() {
        return numeroRapporto;
    }

    @JsonProperty("numeroRapporto")
    public void setNumeroRapporto(String numeroRapporto) {
        this.numeroRapporto = numeroRapporto;
    }

    @JsonProperty("identificativoPosizione")
    public String getIdentificativoPosizione() {
        return identificativoPosizione;
    }

    @JsonProperty("identificativoPosizione")
    public void setIdentificativoPosizione(String identificativoPosizione) {
        this.identificativoPosizione = identificativoPosizione;
    }

    @JsonProperty("identificativoTitolare")
    public String getIdentificativoTitolare() {
        return identificativoTitolare;
    }

    @JsonProperty("identificativoTitolare")
    public void setIdentificativoTitolare(String identificativoTitolare) {
        this.identificativoTitolare = identificativoTitolare;
    }

    @JsonProperty("tipoDispositivo")
    public String getTipoDispositivo() {
        return tipoDispositivo;
    }

    @JsonProperty("tipoDispositivo")
    public void setTipoDispositivo(String tipoDispositivo) {
        this.tipoDispositivo = tipoDispositivo;
    }

    @JsonProperty("codiceProdottoCDM")
    public String getCodiceProdottoCDM() {
        return codiceProdottoCDM;
    }

    /**
     * Setting null again removes the key from the next serialised output.
     */
    @JsonProperty("codiceProdottoCDM")
    public void setCodiceProdottoCDM(String codiceProdottoCDM) {
        this.codiceProdottoCDM = codiceProdottoCDM;
    }

}
