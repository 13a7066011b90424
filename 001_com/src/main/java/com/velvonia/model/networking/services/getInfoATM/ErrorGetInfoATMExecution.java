package com.velvonia.model.networking.services.getInfoATM;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

/**
 * Error of getInfoATMExecution. It extends ErrorGetInfoATMSimulation, the type the ATM screens
 * listen for, so that it reaches them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorGetInfoATMExecution extends ErrorGetInfoATMSimulation {

    public ErrorGetInfoATMExecution() {
        super();
    }

    /**
     * Without an explicit code, the error is classed as ErrorNetwork.GENERIC.
     */
    public ErrorGetInfoATMExecution(String message) {
        super(ErrorNetwork.GENERIC, message);
    }

    public ErrorGetInfoATMExecution(int code, String message) {
        super(code, message);
    }
}
