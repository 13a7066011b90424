package com.velvonia.model.networking.services.cbill.getlistabiller;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

/**
 * Classe che rappresenta l'errore di chiamata al servizio
 * di ricezione lista biller
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorGetListaBiller extends ErrorNetwork {

    /**
     * Jackson uses the no-argument constructor to build the error from JSON; unknown fields are
     * ignored.
     */
    public ErrorGetListaBiller() {
    }

    /**
     * The single-message form always uses the GENERIC exit code.
     */
    public ErrorGetListaBiller(final String pMessage) {
        super(GENERIC, pMessage);
    }

    public ErrorGetListaBiller(final int pExitCode, final String pMessage) {
        super(pExitCode, pMessage);
    }
}
