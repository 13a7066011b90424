package com.velvonia.model.networking.services.listaavvisi.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Classe che definisce i parametri della paginazione.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "paginaRichiesta",
        "paginaAttuale",
        "numeroElementiPerPagina"
})
public class PaginazioneAvvisi {

    // The fields are primitive ints, so NON_NULL never omits them and an unset field is sent as 0.
    // For example, new PaginazioneAvvisi() serialises to
    // {"paginaRichiesta":0,"paginaAttuale":0,"numeroElementiPerPagina":0}.
    @JsonProperty("paginaRichiesta")
    private int paginaRichiesta;
    @JsonProperty("paginaAttuale")
    private int paginaAttuale;
    @JsonProperty("numeroElementiPerPagina")
    private int numeroElementiPerPagina;

    /**
     * Costruttore vuoto.
     */
    public PaginazioneAvvisi() {
    }

    /**
     * @param paginaRichiesta         la pagina di avvisi richiesta.
     * @param paginaAttuale           la pagina attuale.
     * @param numeroElementiPerPagina il numero di avvisi da visualizzare per ogni pagina.
     */
    public PaginazioneAvvisi(int paginaRichiesta, int paginaAttuale, int numeroElementiPerPagina) {
        // No range check is made. Zero or negative pages and page sizes are sent exactly as given.
        // The argument order matches the JSON property order.
        this.paginaRichiesta = paginaRichiesta;
        this.paginaAttuale = paginaAttuale;
        this.numeroElementiPerPagina = numeroElementiPerPagina;
    }

    /**
     * @return la pagina delle Avvisi richiesta.
     */
    @JsonProperty("paginaRichiesta")
    public int getPaginaRichiesta() {
        return paginaRichiesta;
    }

    /**
     * @param paginaRichiesta la pagina da associare alle Avvisi richiesta.
     */
    @JsonProperty("paginaRichiesta")
    public void setPaginaRichiesta(int paginaRichiesta) {
        this.paginaRichiesta = paginaRichiesta;
    }

    /**
     * @return la pagina attuale delle Avvisi.
     */
    @JsonProperty("paginaAttuale")
    public int getPaginaAttuale() {
        return paginaAttuale;
    }

    /**
     * @param paginaAttuale la pagina da associare alle Avvisi attuale.
     */
    @JsonProperty("paginaAttuale")
    public void setPaginaAttuale(int paginaAttuale) {
        this.paginaAttuale = paginaAttuale;
    }

    /**
     * @return il numero di Avvisi per ogni pagina.
     */
    @JsonProperty("numeroElementiPerPagina")
    public int getNumeroElementiPerPagina() {
        return numeroElementiPerPagina;
    }

    /**
     * @param numeroElementiPerPagina il totale degli elementi di Avvisi per ogni pagina.
     */
    @JsonProperty("numeroElementiPerPagina")
    public void setNumeroElementiPerPagina(int numeroElementiPerPagina) {
        this.numeroElementiPerPagina = numeroElementiPerPagina;
    }
}
