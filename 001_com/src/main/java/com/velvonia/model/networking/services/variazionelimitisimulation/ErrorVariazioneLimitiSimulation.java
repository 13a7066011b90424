/*
 * Error event type for the limits simulation call; it mirrors the non-simulation error and carries
 * a code and a message.
 */
package com.velvonia.model.networking.services.variazionelimitisimulation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

@JsonIgnoreProperties(ignoreUnknown=true)
public class ErrorVariazioneLimitiSimulation extends ErrorNetwork {

    public ErrorVariazioneLimitiSimulation() {
        super();
    }

    /**
     * A message-only error takes the inherited GENERIC code.
     */
    public ErrorVariazioneLimitiSimulation(String message) {
        super(GENERIC, message);
    }

    public ErrorVariazioneLimitiSimulation(int code, String message) {
        super(code, message);
    }
}
