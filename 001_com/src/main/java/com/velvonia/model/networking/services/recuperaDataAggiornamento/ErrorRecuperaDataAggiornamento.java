/*
 * Error event for the update-date service; the one-argument form tags the message with
 * ErrorNetwork's GENERIC code, the two-argument form keeps the given code.
 */
package com.velvonia.model.networking.services.recuperaDataAggiornamento;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorRecuperaDataAggiornamento extends ErrorNetwork {

    public ErrorRecuperaDataAggiornamento() {
    }

    public ErrorRecuperaDataAggiornamento(String message) {
        super(GENERIC, message);
    }

    public ErrorRecuperaDataAggiornamento(int code, String message) {
        super(code, message);
    }

}
