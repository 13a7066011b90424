/*
 * Error type posted on the bus by the recuperaTipoCliente services; each constructor passes its
 * code and message to ErrorNetwork, and the message-only form uses GENERIC.
 */
package com.velvonia.model.networking.services.recuperaTipoCliente;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorRecuperaTipoCliente extends ErrorNetwork {

    public ErrorRecuperaTipoCliente() {
        super();
    }

    public ErrorRecuperaTipoCliente(final String message) {
        super(GENERIC, message);
    }

    public ErrorRecuperaTipoCliente(final int code, final String message) {
        super(code, message);
    }
}
