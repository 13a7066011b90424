/*
 * Error type forwarding a code and message to ErrorNetwork. When only a message is passed, the
 * constructor uses the inherited GENERIC code.
 */
package com.velvonia.model.networking.services.getDetailsRevocable;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorGetDettagliF24Semplificato extends ErrorNetwork {
    public ErrorGetDettagliF24Semplificato() {
    }

    public ErrorGetDettagliF24Semplificato(int code, String message) {
        super(code, message);
    }

    public ErrorGetDettagliF24Semplificato(String message) {
        super(GENERIC, message);
    }

}
