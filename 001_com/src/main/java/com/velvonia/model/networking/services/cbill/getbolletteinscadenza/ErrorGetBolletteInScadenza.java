package com.velvonia.model.networking.services.cbill.getbolletteinscadenza;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

/**
 * Classe che rappresenta l'errore di chiamata al servizio
 * di ricezione lista bollette in scadenza
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorGetBolletteInScadenza extends ErrorNetwork {

    /**
     * Jackson uses the no-argument constructor to build the error from JSON; unknown fields are
     * ignored.
     */
    public ErrorGetBolletteInScadenza() {
    }

    /**
     * The single-message form always uses the GENERIC exit code.
     */
    public ErrorGetBolletteInScadenza(final String pMessage) {
        super(GENERIC, pMessage);
    }

    public ErrorGetBolletteInScadenza(final int pExitCode, final String pMessage) {
        super(pExitCode, pMessage);
    }
}
