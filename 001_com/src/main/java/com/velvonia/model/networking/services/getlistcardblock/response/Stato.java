package com.velvonia.model.networking.services.getlistcardblock.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * State of a card in the blockable-card list: its code and description, copied into the
 * denuncia request.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Stato {

    @JsonProperty("codice")
    private String codice;

    @JsonProperty("descrizione")
    private String descrizione;

    public String getCodice() {
        return codice;
    }

    public String getDescrizione() {
        return descrizione;
    }
}
