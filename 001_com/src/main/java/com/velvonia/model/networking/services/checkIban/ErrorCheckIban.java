package com.velvonia.model.networking.services.checkIban;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

/**
 * Risposta d'errore al verificare se un iban e' valorizzato o meno
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorCheckIban extends ErrorNetwork {

    /**
     * No-argument constructor lets Jackson build the error from a response body.
     */
    public ErrorCheckIban() {
        super();
    }

    /**
     * @param generic messaggio di errore
     */
    public ErrorCheckIban(String generic) {
        // Tags a bare message with the parent's GENERIC code.
        super(GENERIC, generic);
    }

    /**
     * @param code errore
     * @param msg  messaggio di errore
     */
    public ErrorCheckIban(int code, String msg) {
        super(code, msg);
    }
}
