/*
 * Error event for the passaggio smart confirmation calls, holding a status code and message
 * through ErrorNetwork. The one-argument form uses the GENERIC code.
 */
package com.velvonia.model.networking.services.confermapassaggiosmart;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorConfermaPassaggioSmart extends ErrorNetwork {

    public ErrorConfermaPassaggioSmart() {
    }

    public ErrorConfermaPassaggioSmart(String message) {
        super(GENERIC, message);
    }

    public ErrorConfermaPassaggioSmart(int code, String message) {
        super(code, message);
    }

}
