/*
 * Immutable pair of an account id and a detail flag, exposed through getters, with a bracketed
 * toString form; unknown JSON properties are ignored when this class is read.
 */
package com.velvonia.model.networking.services.moneybox.preLogin.settings;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RequestMoneyboxPayload {

    private final String idRapporto;
    private final boolean flagDettaglio;

    public RequestMoneyboxPayload(String idRapporto, boolean flagDettaglio) {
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
        // A null idRapporto prints as the text null rather than failing.
        return "ClassPojo [idRapporto = " + idRapporto + ", flagDettaglio = " + flagDettaglio + "]";
    }
}
