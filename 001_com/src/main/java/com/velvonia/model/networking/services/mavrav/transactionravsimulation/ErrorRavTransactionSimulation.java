/*
 * Error type for the RAV transaction simulation call that carries a response code and a message
 * through ErrorNetwork; the one-argument constructor fixes the code to GENERIC.
 */
package com.velvonia.model.networking.services.mavrav.transactionravsimulation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorRavTransactionSimulation extends ErrorNetwork {

    public ErrorRavTransactionSimulation() {
    }

    public ErrorRavTransactionSimulation(String message) {
        //Imposta l'errore di tipo generic
        super(GENERIC, message);
    }

    /**
     * The service's onError uses this constructor with codeHttp, which may be zero or negative
     * when the failure is internal.
     */
    public ErrorRavTransactionSimulation(int responseCode, String message) {

        super(responseCode, message);
    }

}
