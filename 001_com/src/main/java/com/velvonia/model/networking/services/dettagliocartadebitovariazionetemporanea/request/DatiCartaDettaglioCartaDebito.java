package com.velvonia.model.networking.services.dettagliocartadebitovariazionetemporanea.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.getlistcardblock.response.TipologiaCardBlock;

/**
 * Classe per memorizzare i dati della carta selezionata.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DatiCartaDettaglioCartaDebito {


    /**
     * Categoria.
     */
    @JsonProperty("categoria")
    private String categoria;

    /**
     * Conto di riferimento per la carta.
     */
    @JsonProperty("conto")
    private String conto;

    /**
     * Codice prodotto della carta.
     */
    @JsonProperty("codiceProdottoCDM")
    private String codiceProdottoCDM;

    /**
     * Numero carta.
     */
    @JsonProperty("numeroCarta")
    private String numeroCarta;

    /**
     * Identificativo carta.
     */
    @JsonProperty("identificativoCarta")
    private String identificativoCarta;

    /**
     * Identificativo posizione.
     */
    @JsonProperty("identificativoPosizione")
    private String identificativoPosizione;


    /**
     * Identificativo titolare.
     */
    @JsonProperty("identificativoTitolare")
    private String identificativoTitolare;

    /**
     * Tipologia di tipo carta
     */
    @JsonProperty("tipologia")
    private TipologiaCardBlock tipologia;

    /**
     * Tipologia di dispositivo
     */
    @JsonProperty("tipoDispositivo")
    private String tipoDispositivo;

    /**
     * Identificativo carta.
     */
    @JsonProperty("identificativoCarta")
    public String getIdentificativoCarta() {
        // With NON_NULL on the class, any field left null is omitted from the request JSON instead
        // of being sent as null.
        return identificativoCarta;
    }

    /**
     * Identificativo carta.
     *
     * @param identificativoCarta
     */
    @JsonProperty("identificativoCarta")
    public void setIdentificativoCarta(String identificativoCarta) {
        // Field and accessors share the name "identificativoCarta", so annotating both maps to one
        // JSON key.
        this.identificativoCarta = identificativoCarta;
    }


    /**
     * Identificativo posizione.
     */
    @JsonProperty("identificativoPosizione")
    public String getIdentificativoPosizione() {
        return identificativoPosizione;
    }

    /**
     * Identificativo posizione.
     *
     * @param identificativoPosizione
     */
    @JsonProperty("identificativoPosizione")
    public void setIdentificativoPosizione(String identificativoPosizione) {
        this.identificativoPosizione = identificativoPosizione;
    }

    /**
     * Identificativo titolare.
     */
    @JsonProperty("identificativoTitolare")
    public String getIdentificativoTitolare() {
        return identificativoTitolare;
    }

    /**
     * Identificativo titolare.
     *
     * @param identificativoTitolare
     */
    @JsonProperty("identificativoTitolare")
    public void setIdentificativoTitolare(String identificativoTitolare) {
        this.identificativoTitolare = identificativoTitolare;
    }

    /**
     * Tipologia di tipo carta
     */
    @JsonProperty("tipologia")
    public TipologiaCardBlock getTipologia() {
        return tipologia;
    }

    /**
     * Tipologia di tipo carta
     *
     * @param tipologia
     */
    @JsonProperty("tipologia")
    public void setTipologia(TipologiaCardBlock tipologia) {
        // Its JSON form is whatever TipologiaCardBlock defines, a type shared with the card-block
        // list response.
        this.tipologia = tipologia;
    }

    /**
     * Tipologia di dispositivo
     */
    @JsonProperty("tipoDispositivo")
    public String getTipoDispositivo() {
        // tipoDispositivo is free text; nothing here limits it to known values.
        return tipoDispositivo;
    }

    /**
     * Tipologia di dispositivo
     *
     * @param tipoDispositivo
     */
    @JsonProperty("tipoDispositivo")
    public void setTipoDispositivo(String tipoDispositivo) {
        this.tipoDispositivo = tipoDispositivo;
    }


    /**
     * Categoria.
     */
    public String getCategoria() {
        // Categoria, conto, codiceProdottoCDM and numeroCarta are annotated only on the field;
        // Jackson still pairs these accessors with them because the names match.
        return categoria;
    }

    /**
     * Categoria.
     */
    public void setCategoria(String categoria) {
        this.categoria = categoria;
    }

    /**
     * Conto.
     */
    public String getConto() {
        return conto;
    }

    /**
     * Conto.
     */
    public void setConto(String conto) {
        this.conto = conto;
    }


    /**
     * Codice prodotto della carta
     */
    public String getCodiceProdottoCDM() {
        // The JSON key keeps the "CDM" capitals exactly as written in the field annotation.
        return codiceProdottoCDM;
    }

    /**
     * Codice prodotto della carta
     *
     * @param codiceProdottoCDM
     */
    public void setCodiceProdottoCDM(String codiceProdottoCDM) {
        this.codiceProdottoCDM = codiceProdottoCDM;
    }

    /**
     * Numero carta.
     */
    public String getNumeroCarta() {
        // numeroCarta is a string, so leading zeros and formatting pass through as given.
        return numeroCarta;
    }

    /**
     * Numero carta.
     */
    public void setNumeroCarta(String numeroCarta) {
        this.numeroCarta = numeroCarta;
    }


}
