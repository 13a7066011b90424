package com.velvonia.model.networking.services.caricadenuncia.request;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The state of the blocked card the report is attached to (code and description).
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CaricaDenunciaStato {

    @JsonProperty("codice")
    private String codice;

    @JsonProperty("descrizione")
    private String descrizione;

    public void setCodice(String codice) {
        this.codice = codice;
    }

    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }
}
