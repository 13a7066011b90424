package com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2P.simulation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

/**
 * Error posted on the network bus when the call fails: the HTTP status or a negative local code,
 * with its description. Unknown fields of an error body are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorPagamentoJiffySimulation extends ErrorNetwork {

    public ErrorPagamentoJiffySimulation() {
        super();
    }

    /**
     * Without an explicit code, the error is reported with ErrorNetwork.GENERIC.
     */
    public ErrorPagamentoJiffySimulation(String message) {
        super(GENERIC, message);
    }

    public ErrorPagamentoJiffySimulation(int code, String message) {
        super(code, message);
    }
}
