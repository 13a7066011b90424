package com.velvonia.model.networking.services.dettagliocartadebitovariazionetemporanea.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Classe che costruisce il payload della richiesta del dettaglio carta debito
 */
@JsonIgnoreProperties(
        ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestDettaglioCartaDebitoVariazioneTemporaneaPayload {


    /**
     * Informazioni sulla carta.
     */
    @JsonProperty("datiCarta")
    private DatiCartaDettaglioCartaDebito datiCarta;

    /**
     * Livello menu
     */
    @JsonProperty("livelloMenu")
    private String livelloMenu;

    /**
     * Codice Procedura
     */
    @JsonProperty("codiceProcedura")
    private String codiceProcedura;

    /**
     * Informazioni sulla carta.
     */
    @JsonProperty("datiCarta")
    public DatiCartaDettaglioCartaDebito getDatiCarta() {
        // datiCarta is nested as an object under "datiCarta"; its own null fields are dropped the
        // same way.
        return datiCarta;
    }

    /**
     * Informazioni sulla carta.
     *
     * @param datiCarta
     */
    @JsonProperty("datiCarta")
    public void setDatiCarta(DatiCartaDettaglioCartaDebito datiCarta) {
        // Stores the given reference, not a copy, so edits made before serialization are sent.
        this.datiCarta = datiCarta;
    }

    /**
     * Livello menu
     */
    @JsonProperty("livelloMenu")
    public String getLivelloMenu() {
        // livelloMenu and codiceProcedura are passed through unchecked; a null one is left out of
        // the JSON.
        return livelloMenu;
    }

    /**
     * Livello menu
     *
     * @param livelloMenu
     */
    @JsonProperty("livelloMenu")
    public void setLivelloMenu(String livelloMenu) {
        this.livelloMenu = livelloMenu;
    }

    /**
     * Codice Procedura
     */
    @JsonProperty("codiceProcedura")
    public String getCodiceProcedura() {
        return codiceProcedura;
    }

    /**
     * Codice Procedura
     *
     * @param codiceProcedura
     */
    @JsonProperty("codiceProcedura")
    public void setCodiceProcedura(String codiceProcedura) {
        this.codiceProcedura = codiceProcedura;
    }


}
