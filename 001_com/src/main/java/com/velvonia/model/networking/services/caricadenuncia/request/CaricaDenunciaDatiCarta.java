/*
 * Card data nested in the caricaDenuncia payload, mapped to and from JSON by Jackson. Fields left
 * null are omitted when writing and unknown keys are ignored when reading, so a caller sets only
 * the values it has.
 */
package com.velvonia.model.networking.services.caricadenuncia.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class CaricaDenunciaDatiCarta {

    @JsonProperty("categoria")
    private String categoria;

    /**
     * The payload also sends its own identificativoCarta. The two are set separately, and nothing
     * here keeps them equal.
     */
    @JsonProperty("identificativoCarta")
    private String identificativoCarta;

    @JsonProperty("identificativoPosizione")
    private String identificativoPosizione;

    @JsonProperty("identificativoTitolare")
    private String identificativoTitolare;

    /**
     * Nested object written with its own Jackson mapping; if it is null, the whole stato key is
     * dropped.
     */
    @JsonProperty("stato")
    private CaricaDenunciaStato stato;

    @JsonProperty("tipoDispositivo")
    private String tipoDispositivo;

    @JsonProperty("conto")
    private String conto;

    @JsonProperty("codiceProdottoCDM")
    private String codiceProdottoCDM;

    @JsonProperty("numeroCarta")
    private String numeroCarta;

    /**
     * The field, getter and setter all carry the same JSON name. Keep the three annotations
     * identical so Jackson sees one property.
     */
    @JsonProperty("identificativoCarta")
    public String getIdentificativoCarta() {
        return identificativoCarta;
    }

    @JsonProperty("identificativoCarta")
    public void setIdentificativoCarta(String identificativoCarta) {
        this.identificativoCarta = identificativoCarta;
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

    @JsonProperty("stato")
    public CaricaDenunciaStato getStato() {
        return stato;
    }

    @JsonProperty("stato")
    public void setStato(CaricaDenunciaStato stato) {
        this.stato = stato;
    }

    @JsonProperty("tipoDispositivo")
    public String getTipoDispositivo() {
        return tipoDispositivo;
    }

    @JsonProperty("tipoDispositivo")
    public void setTipoDispositivo(String tipoDispositivo) {
        this.tipoDispositivo = tipoDispositivo;
    }

    /**
     * These accessors have no annotation, but their bean name matches the annotated field. Jackson
     * still reads and writes them under the field's JSON key.
     */
    public String getCategoria() {
        return categoria;
    }

    public void setCategoria(String categoria) {
        this.categoria = categoria;
    }

    public String getConto() {
        return conto;
    }

    public void setConto(String conto) {
        this.conto = conto;
    }

    public String getCodiceProdottoCDM() {
        return codiceProdottoCDM;
    }

    public void setCodiceProdottoCDM(String codiceProdottoCDM) {
        this.codiceProdottoCDM = codiceProdottoCDM;
    }

    public String getNumeroCarta() {
        return numeroCarta;
    }

    public void setNumeroCarta(String numeroCarta) {
        this.numeroCarta = numeroCarta;
    }

}
