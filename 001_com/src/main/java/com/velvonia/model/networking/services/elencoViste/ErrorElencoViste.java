/*
 * Network error for the elenco viste call; each constructor passes a code and message to
 * ErrorNetwork, using GENERIC when only a message is given.
 */
package com.velvonia.model.networking.services.elencoViste;

import com.velvonia.model.networking.services.ErrorNetwork;

/**
 * Errore dell'elenco viste del Servizio init.
 */

public class ErrorElencoViste extends ErrorNetwork {

    public ErrorElencoViste() {
    }

    public ErrorElencoViste(int errorCode, String message) {
        super(errorCode, message);
    }

    public ErrorElencoViste(String message) {
        super(GENERIC, message);
    }
}
