package com.velvonia.model.networking.services.bloccocarta.request;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The card to block, as the card list and the block list describe it.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class BloccoCartaDatiCarta {

    @JsonProperty("numeroCarta")
    private String numeroCarta;

    @JsonProperty("identificativoCarta")
    private String identificativoCarta;

    @JsonProperty("tipologia")
    private BloccoCartaTipologia tipologia;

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

    @JsonProperty("codiceUtente")
    private String codiceUtente;

    @JsonProperty("titolareCarta")
    private boolean titolareCarta;

    public void setNumeroCarta(String numeroCarta) {
        this.numeroCarta = numeroCarta;
    }

    public void setIdentificativoCarta(String identificativoCarta) {
        this.identificativoCarta = identificativoCarta;
    }

    public void setTipologia(BloccoCartaTipologia tipologia) {
        this.tipologia = tipologia;
    }

    public void setCategoria(String categoria) {
        this.categoria = categoria;
    }

    public void setNumeroRapporto(String numeroRapporto) {
        this.numeroRapporto = numeroRapporto;
    }

    public void setIdentificativoPosizione(String identificativoPosizione) {
        this.identificativoPosizione = identificativoPosizione;
    }

    public void setIdentificativoTitolare(String identificativoTitolare) {
        this.identificativoTitolare = identificativoTitolare;
    }

    public void setTipoDispositivo(String tipoDispositivo) {
        this.tipoDispositivo = tipoDispositivo;
    }

    public void setCodiceUtente(String codiceUtente) {
        this.codiceUtente = codiceUtente;
    }

    public void setTitolareCarta(boolean titolareCarta) {
        this.titolareCarta = titolareCarta;
    }
}
