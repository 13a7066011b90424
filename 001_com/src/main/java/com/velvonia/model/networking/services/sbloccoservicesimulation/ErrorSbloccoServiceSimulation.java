/*
 * Error type for the simulation call that carries an integer code and a message through
 * ErrorNetwork. The one-argument constructor sets the code to ErrorNetwork.GENERIC, and the
 * no-argument one lets Jackson build it from JSON.
 */
package com.velvonia.model.networking.services.sbloccoservicesimulation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorSbloccoServiceSimulation extends ErrorNetwork {

    // region Constructors
    public ErrorSbloccoServiceSimulation() {
    }

    public ErrorSbloccoServiceSimulation(String message) {
        super(ErrorNetwork.GENERIC, message);
    }

    public ErrorSbloccoServiceSimulation(int code, String message) {
        super(code, message);
    }
    // endregion

}
