package com.velvonia.model.networking.services.listaavvisi.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The fixed property order makes the same values always produce the same JSON text. That text is
 * both signed and encrypted.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "paginazioneAvvisiPersonali",
        "paginazioneAvvisiBanca",
        "tipologiaRichiesta"
})
public class ListaAvvisiRequestPayload {

    // The field below is a String, so this enum is only a source of names, e.g.
    // TipologiaRichiesta.BANCA.name(). Nothing checks that the value sent is one of them.
    public enum TipologiaRichiesta {
        TUTTI, BANCA, PERSONALI
    }

    // Either pagination may be left null. NON_NULL then drops it from the JSON instead of sending
    // null.
    @JsonProperty("paginazioneAvvisiPersonali")
    private PaginazioneAvvisi paginazioneAvvisiPersonali;
    @JsonProperty("paginazioneAvvisiBanca")
    private PaginazioneAvvisi paginazioneAvvisiBanca;
    // If this is null it is omitted from the JSON. ListaAvvisiService copies this value onto every
    // response or error it posts, so a null here also reaches the listeners.
    @JsonProperty("tipologiaRichiesta")
    private String tipologiaRichiesta;

    /**
     * Costruttore vuoto.
     */
    public ListaAvvisiRequestPayload() {
    }

    /**
     * @param paginazioneAvvisiPersonali paginazione per gli avvisi personali.
     * @param paginazioneAvvisiBanca     paginazione per gli avvisi Banca.
     * @param tipologiaRichiesta         tipologia di avvisi richiesti (banca, personali, tutti).
     */
    public ListaAvvisiRequestPayload(PaginazioneAvvisi paginazioneAvvisiPersonali, PaginazioneAvvisi paginazioneAvvisiBanca, String tipologiaRichiesta) {
        this.paginazioneAvvisiPersonali = paginazioneAvvisiPersonali;
        this.paginazioneAvvisiBanca = paginazioneAvvisiBanca;
        this.tipologiaRichiesta = tipologiaRichiesta;
    }

    /**
     * @return la paginazione degli Avvisi personali.
     */
    @JsonProperty("paginazioneAvvisiPersonali")
    public PaginazioneAvvisi getPaginazioneAvvisiPersonali() {
        return paginazioneAvvisiPersonali;
    }

    /**
     * @param paginazioneAvvisiPersonali la paginazione da associare agli Avvisi personali.
     */
    @JsonProperty("paginazioneAvvisiPersonali")
    public void setPaginazioneAvvisiPersonali(PaginazioneAvvisi paginazioneAvvisiPersonali) {
        this.paginazioneAvvisiPersonali = paginazioneAvvisiPersonali;
    }

    /**
     * @return la paginazione degli Avvisi della banca.
     */
    @JsonProperty("paginazioneAvvisiBanca")
    public PaginazioneAvvisi getPaginazioneAvvisiBanca() {
        return paginazioneAvvisiBanca;
    }

    /**
     * @param paginazioneAvvisiBanca la paginazione da associare agli Avvisi della banca.
     */
    @JsonProperty("paginazioneAvvisiBanca")
    public void setPaginazioneAvvisiBanca(PaginazioneAvvisi paginazioneAvvisiBanca) {
        this.paginazioneAvvisiBanca = paginazioneAvvisiBanca;
    }

    /**
     * @return la tipologia di Avvisi da visualizzare(Bancari, personali,tutti).
     */
    @JsonProperty("tipologiaRichiesta")
    public String getTipologiaRichiesta() {
        return tipologiaRichiesta;
    }

    /**
     * @param tipologiaRichiesta la tipologia degli Avvisi da visualizzare.
     */
    @JsonProperty("tipologiaRichiesta")
    public void setTipologiaRichiesta(String tipologiaRichiesta) {
        this.tipologiaRichiesta = tipologiaRichiesta;
    }
}
