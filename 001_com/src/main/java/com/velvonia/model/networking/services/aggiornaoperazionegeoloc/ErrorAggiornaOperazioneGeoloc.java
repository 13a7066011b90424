/*
 * Typed network error for the geolocation-update call, so event-bus subscribers can tell its
 * failures apart; the one-argument form uses the GENERIC type.
 */
package com.velvonia.model.networking.services.aggiornaoperazionegeoloc;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorAggiornaOperazioneGeoloc extends ErrorNetwork {
    public ErrorAggiornaOperazioneGeoloc(){
        super();
    }

    public ErrorAggiornaOperazioneGeoloc(int errorType, String message) {
        super(errorType, message);
    }

    public ErrorAggiornaOperazioneGeoloc(String message) {
        super(GENERIC, message);
    }
}
