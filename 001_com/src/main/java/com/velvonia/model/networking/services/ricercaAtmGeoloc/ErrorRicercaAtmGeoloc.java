/*
 * Error event for the ATM geolocation search, created either by JSON parsing, which skips unknown
 * keys, or from a code and message.
 */
package com.velvonia.model.networking.services.ricercaAtmGeoloc;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorRicercaAtmGeoloc extends ErrorNetwork {
    public ErrorRicercaAtmGeoloc() {
        super();
    }

    /**
     * Takes the parent's GENERIC code.
     */
    public ErrorRicercaAtmGeoloc(String messaggio) {
        super(GENERIC, messaggio);
    }

    public ErrorRicercaAtmGeoloc(int code, String message) {
        super(code, message);
    }
}
