/*
 * Error type built on ErrorNetwork. The constructor that takes only a message supplies the
 * inherited GENERIC code, and the others forward their arguments unchanged.
 */
package com.velvonia.model.networking.services.messaggiCommerciali;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorNotificaOrchestratore extends ErrorNetwork {

    public ErrorNotificaOrchestratore() {
        super();
    }

    public ErrorNotificaOrchestratore(int code, String message) {
        super(code, message);
    }

    public ErrorNotificaOrchestratore(String message) {
        super(GENERIC, message);
    }
}
