/*
 * Typed ErrorNetwork posted by ServiceGetRibaInScadenza, whose distinct type lets bus subscribers
 * separate these failures; unknown JSON fields are ignored and the message-only constructor uses
 * GENERIC.
 */
package com.velvonia.model.networking.services.riba.getribainscadenza;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorGetRibaInScadenza extends ErrorNetwork {

    public ErrorGetRibaInScadenza() {
    }

    public ErrorGetRibaInScadenza(String errorMessage) {
        super(GENERIC, errorMessage);
    }

    public ErrorGetRibaInScadenza(int idErrore, String errorMessage) {
        super(idErrore, errorMessage);
    }

}
