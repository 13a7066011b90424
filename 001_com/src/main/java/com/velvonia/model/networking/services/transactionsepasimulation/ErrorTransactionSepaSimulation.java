/*
 * Error raised by the SEPA transaction simulation service; every constructor only forwards to
 * ErrorNetwork, which stores the type code and description.
 */
package com.velvonia.model.networking.services.transactionsepasimulation;

import com.velvonia.model.networking.services.ErrorNetwork;

/**
 * Classe contenente l'errore relativo alla simulazione di una transazione SEPA
 */
public class ErrorTransactionSepaSimulation extends ErrorNetwork {
    public ErrorTransactionSepaSimulation() {
        super();
    }

    /**
     * Without an explicit type, the error gets the inherited GENERIC code.
     */
    public ErrorTransactionSepaSimulation(String description) {
        super(GENERIC, description);
    }

    public ErrorTransactionSepaSimulation(int type, String description) {
        super(type, description);
    }
}
