/*
 * Error type carrying a code and message through ErrorNetwork. Its message-only constructor
 * supplies the inherited GENERIC code as the code.
 */
package com.velvonia.model.networking.services.getDetailsRevocable;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorGetDettagliF24Ordinario extends ErrorNetwork {
    public ErrorGetDettagliF24Ordinario() {
    }

    public ErrorGetDettagliF24Ordinario(int code, String message) {
        super(code, message);
    }

    public ErrorGetDettagliF24Ordinario(String message) {
        super(GENERIC, message);
    }

}
