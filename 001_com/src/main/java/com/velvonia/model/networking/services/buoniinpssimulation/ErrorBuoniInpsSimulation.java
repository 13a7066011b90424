/*
 * Simulation-specific error type that only forwards to ErrorNetwork's constructors. The
 * message-only form pairs the text with the inherited GENERIC code, and unknown JSON properties
 * are skipped when deserializing.
 */
package com.velvonia.model.networking.services.buoniinpssimulation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorBuoniInpsSimulation extends ErrorNetwork {
    public ErrorBuoniInpsSimulation() {
        super();
    }

    public ErrorBuoniInpsSimulation(int errorCode, String errorDesc) {
        super(errorCode, errorDesc);
    }

    public ErrorBuoniInpsSimulation(String message) {
        super(GENERIC, message);
    }

}
