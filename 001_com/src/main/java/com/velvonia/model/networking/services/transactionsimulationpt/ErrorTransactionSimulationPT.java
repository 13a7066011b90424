/*
 * Error event for the transaction simulation calls, carrying a status code and message through
 * ErrorNetwork; the one-argument constructor defaults the code to ErrorNetwork.GENERIC, and
 * unknown JSON keys are ignored.
 */
package com.velvonia.model.networking.services.transactionsimulationpt;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorTransactionSimulationPT extends ErrorNetwork {

    public ErrorTransactionSimulationPT(){}

    public ErrorTransactionSimulationPT(String error){
        super(ErrorNetwork.GENERIC, error);
    }

    public ErrorTransactionSimulationPT(int statusCode, String error){
        super(statusCode, error);
    }

}
