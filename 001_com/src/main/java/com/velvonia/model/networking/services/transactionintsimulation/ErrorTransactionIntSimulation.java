/*
 * Network error for this simulation. The one-string constructor tags the message with
 * ErrorNetwork.GENERIC, and the other constructors hand their arguments straight to ErrorNetwork.
 */
package com.velvonia.model.networking.services.transactionintsimulation;

import com.velvonia.model.networking.services.ErrorNetwork;

/**
 * Errore simulazione bonifico
 */
public class ErrorTransactionIntSimulation extends ErrorNetwork {

    public ErrorTransactionIntSimulation(){
        super();
    }

    public ErrorTransactionIntSimulation(String genericError){
        super(ErrorNetwork.GENERIC, genericError);
    }

    public ErrorTransactionIntSimulation(int errorCode, String errorMessage){
        super(errorCode, errorMessage);
    }
}
