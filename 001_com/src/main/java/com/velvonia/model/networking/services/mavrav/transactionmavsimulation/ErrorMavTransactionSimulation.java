/*
 * Error type for the MAV simulation service, built from a code and a description, or from
 * ErrorNetwork's GENERIC code when only a description is given.
 */
package com.velvonia.model.networking.services.mavrav.transactionmavsimulation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorMavTransactionSimulation extends ErrorNetwork {

    public ErrorMavTransactionSimulation(){}

    public ErrorMavTransactionSimulation(final String errorDescription) {
        super(GENERIC, errorDescription);
    }

    public ErrorMavTransactionSimulation(final int errorCode, final String errorDescription) {
        super(errorCode, errorDescription);
    }

}
