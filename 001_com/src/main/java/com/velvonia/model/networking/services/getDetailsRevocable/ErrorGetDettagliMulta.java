/*
 * Error type passing a code and message to ErrorNetwork. The message-only constructor supplies the
 * inherited GENERIC code.
 */
package com.velvonia.model.networking.services.getDetailsRevocable;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorGetDettagliMulta extends ErrorNetwork {
    public ErrorGetDettagliMulta() {
    }

    public ErrorGetDettagliMulta(int code, String message) {
        super(code, message);
    }

    public ErrorGetDettagliMulta(String message) {
        super(GENERIC, message);
    }

}
