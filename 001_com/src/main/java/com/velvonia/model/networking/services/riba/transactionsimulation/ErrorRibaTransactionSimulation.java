/*
 * Carries a code and message for a failed transaction simulation; the service posts it on its
 * event bus, and unknown fields are ignored when it is read from JSON.
 */
package com.velvonia.model.networking.services.riba.transactionsimulation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorRibaTransactionSimulation extends ErrorNetwork
{
    public ErrorRibaTransactionSimulation(){ }

    /**
     * Falls back to the GENERIC code inherited from ErrorNetwork when the caller has no code.
     */
    public ErrorRibaTransactionSimulation(String message)
    {
        super(GENERIC, message);
    }


    public ErrorRibaTransactionSimulation(int code, String message)
    {
        super(code, message);
    }


}
