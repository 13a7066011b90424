/*
 * Error event for the GlobalPosition call, carrying a status code and a message; the one-argument
 * constructor uses the GENERIC code.
 */
package com.velvonia.model.networking.services.globalposition;

import com.velvonia.model.networking.services.ErrorNetwork;

/**
 * Custom Errore di Rete 'GlobalPosition'
 */
public class GlobalPositionErrorNetwork extends ErrorNetwork {

    public GlobalPositionErrorNetwork() {
        super();
    }

    public GlobalPositionErrorNetwork(final int statusCode, final String message) {
        super(statusCode, message);
    }

    public GlobalPositionErrorNetwork(String message) {
        super(GENERIC, message);
    }

}
