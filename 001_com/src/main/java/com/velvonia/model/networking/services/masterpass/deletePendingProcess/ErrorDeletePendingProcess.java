/*
 * Error event for the pending-process deletion call, passing a status code and a detail text to
 * the ErrorNetwork base.
 */
package com.velvonia.model.networking.services.masterpass.deletePendingProcess;

import com.velvonia.model.networking.services.ErrorNetwork;

/**
 * Classe che incapsula l'errore arrivato dal servizio API
 */
public class ErrorDeletePendingProcess extends ErrorNetwork {

    public ErrorDeletePendingProcess() {
    }

    /**
     * Without an explicit code, the base class's GENERIC status is used.
     */
    public ErrorDeletePendingProcess(String detail) {
        super(GENERIC, detail);
    }

    public ErrorDeletePendingProcess(int statusCode, String detail) {
        super(statusCode, detail);
    }

}
