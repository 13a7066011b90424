/*
 * Immutable request entry pairing an id with a detail flag. It has no setters, so Jackson writes
 * it through its two getters, which give the keys idRapporto and flagDettaglio.
 */
package com.velvonia.model.networking.services.getSaldi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RequestGetSaldiPayload {

    private final String idRapporto;
    private final boolean flagDettaglio;

    public RequestGetSaldiPayload(String idRapporto, boolean flagDettaglio) {
        this.idRapporto = idRapporto;
        this.flagDettaglio = flagDettaglio;
    }

    public String getIdRapporto() {
        return idRapporto;
    }

    public boolean getFlagDettaglio() {
        return flagDettaglio;
    }

    @Override
    public String toString() {
        // Prints both values, so a logged request shows each id and whether detail was asked for.
        return "ClassPojo [idRapporto = " + idRapporto + ", flagDettaglio = " + flagDettaglio + "]";
    }
}
