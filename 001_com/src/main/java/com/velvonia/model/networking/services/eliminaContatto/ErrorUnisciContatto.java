/*
 * Network error type for this service; each constructor passes straight to ErrorNetwork, and the
 * message-only one uses the inherited GENERIC code.
 */
package com.velvonia.model.networking.services.eliminaContatto;

import com.velvonia.model.networking.services.ErrorNetwork;

/**
 * Errore relativo alla response del servizio eliminaContatto
 */

public class ErrorUnisciContatto extends ErrorNetwork {

    public ErrorUnisciContatto() {
        super();
    }

    public ErrorUnisciContatto(String errorMsg) {
        super(GENERIC, errorMsg);
    }

    public ErrorUnisciContatto(int errCode, String errMsg) {
        super(errCode, errMsg);
    }
}
