/*
 * Error event type for the prelogin caricaDenuncia call, built from a label with the GENERIC code
 * or from an explicit code and message; Jackson uses the empty constructor.
 */
package com.velvonia.model.networking.services.caricadenunciaprelogin;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorCaricaDenunciaPrelogin extends ErrorNetwork {

    public ErrorCaricaDenunciaPrelogin() {
    }

    public ErrorCaricaDenunciaPrelogin(final String label) {
        super(ErrorNetwork.GENERIC, label);
    }

    public ErrorCaricaDenunciaPrelogin(final int errorCode, final String errorString) {
        super(errorCode, errorString);
    }

}
