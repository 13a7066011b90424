package com.velvonia.model.networking.services.getInfoATM;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

/**
 * Error of the ATM information calls, the type the ATM screens listen for.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorGetInfoATMSimulation extends ErrorNetwork {

    public ErrorGetInfoATMSimulation() {
        super();
    }

    /**
     * Without an explicit code, the error is classed as ErrorNetwork.GENERIC.
     */
    public ErrorGetInfoATMSimulation(String message) {
        super(ErrorNetwork.GENERIC, message);
    }

    public ErrorGetInfoATMSimulation(int code, String message) {
        super(code, message);
    }
}
