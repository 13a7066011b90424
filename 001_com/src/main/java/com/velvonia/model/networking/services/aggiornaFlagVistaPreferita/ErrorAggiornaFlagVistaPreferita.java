/*
 * Failure event for the aggiornaFlagVistaPreferita call, posted on the EventBus by its service;
 * the constructor that takes only a message supplies the inherited GENERIC code.
 */
package com.velvonia.model.networking.services.aggiornaFlagVistaPreferita;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorAggiornaFlagVistaPreferita extends ErrorNetwork {

    public ErrorAggiornaFlagVistaPreferita() {
    }

    public ErrorAggiornaFlagVistaPreferita(int code, String message) {
        super(code, message);
    }

    public ErrorAggiornaFlagVistaPreferita(String message) {
        super(GENERIC, message);
    }
}
