/*
 * Holds the card data sent under the datiCarta key of the request payload, as a Jackson bean with
 * one String or nested value per JSON key. Serialization skips null fields, so only the values a
 * caller sets reach the JSON body, and deserialization drops keys the class does not declare.
 * Instances are filled through setters and read back through getters, and no method checks or
 * transforms a value.
 */
package com.velvonia.model.networking.services.dettagliocartacreditovariazionetemporanea.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.getlistcardblock.response.TipologiaCardBlock;

/**
 * ignoreUnknown lets this class read JSON that carries extra keys without failing, and NON_NULL
 * leaves any unset field out of the written JSON instead of sending it as null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DatiCartaDettaglioCartaCredito {
    @JsonProperty("numeroCarta")
    private String numeroCarta;
    @JsonProperty("identificativoCarta")
    private String identificativoCarta;
    @JsonProperty("identificativoPosizione")
    private String identificativoPosizione;
    @JsonProperty("identificativoTitolare")
    private String identificativoTitolare;
    /**
     * Typed with the class from the getlistcardblock response package, so that nested object shape
     * is reused here as a request field.
     */
    @JsonProperty("tipologia")
    private TipologiaCardBlock tipologia;
    @JsonProperty("tipoDispositivo")
    private String tipoDispositivo;
    @JsonProperty("categoria")
    private String categoria;
    @JsonProperty("conto")
    private String conto;
    @JsonProperty("codiceProdottoCDM")
    private String codiceProdottoCDM;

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

    @JsonProperty("tipologia")
    public TipologiaCardBlock getTipologia() {
        return tipologia;
    }

    @JsonProperty("tipologia")
    public void setTipologia(TipologiaCardBlock tipologia) {
        this.tipologia = tipologia;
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
     * The accessors for categoria, conto and codiceProdottoCDM carry no annotation, but Jackson
     * still binds them to the keys named on their fields because the property names match.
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
}
