/*
 * Error event for the generatePdfDettaglioPrestito call, carrying a code and a message. The
 * one-argument form uses ErrorNetwork.GENERIC as the code.
 */
package com.velvonia.model.networking.services.generatePdfDettaglioPrestito;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorGetPdfDettaglioPrestito extends ErrorNetwork {
    public ErrorGetPdfDettaglioPrestito(int codice, String messaggio) {
        super(codice, messaggio);
    }

    public ErrorGetPdfDettaglioPrestito(String message) {
        super(ErrorNetwork.GENERIC, message);
    }
}
