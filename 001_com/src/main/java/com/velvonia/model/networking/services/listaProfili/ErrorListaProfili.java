package com.velvonia.model.networking.services.listaProfili;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

/**
 * The error the server call posts on the network bus: the server's error body, or the HTTP status
 * or internal code with its description.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorListaProfili extends ErrorNetwork {

    public ErrorListaProfili() {
        super();
    }

    /**
     * Without an explicit code, the error is classed as ErrorNetwork.GENERIC.
     */
    public ErrorListaProfili(String message) {
        super(ErrorNetwork.GENERIC, message);
    }

    public ErrorListaProfili(int code, String message) {
        super(code, message);
    }
}
