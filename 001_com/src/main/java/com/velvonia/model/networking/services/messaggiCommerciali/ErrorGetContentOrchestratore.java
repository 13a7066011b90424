/*
 * Error type built on ErrorNetwork. The constructor that takes only a message fills the code with
 * the inherited GENERIC value, while the others pass their arguments straight through.
 */
package com.velvonia.model.networking.services.messaggiCommerciali;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorGetContentOrchestratore extends ErrorNetwork {

    public ErrorGetContentOrchestratore() {
        super();
    }

    public ErrorGetContentOrchestratore(int code, String message) {
        super(code, message);
    }

    public ErrorGetContentOrchestratore(String message) {
        super(GENERIC, message);
    }
}
