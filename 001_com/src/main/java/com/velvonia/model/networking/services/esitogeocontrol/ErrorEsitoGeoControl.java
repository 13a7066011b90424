/*
 * Error event type for the geo control outcome call, readable from JSON with unknown fields
 * ignored.
 */
package com.velvonia.model.networking.services.esitogeocontrol;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

/**
 * Model - Classe di supporto: errore chiamata servizio
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorEsitoGeoControl extends ErrorNetwork {

    public ErrorEsitoGeoControl() {
        super();
    }

    /**
     * A message given alone is paired with the GENERIC code, unlike a constructor that passes the
     * message by itself.
     */
    public ErrorEsitoGeoControl(String message) {
        super(GENERIC, message);
    }

    public ErrorEsitoGeoControl(int code, String message) {
        super(code, message);
    }
}
