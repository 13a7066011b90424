package com.velvonia.model.networking.services.fakeSaldi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

/**
 * The error the server call posts on the network bus: the server's error body, or the HTTP status
 * or internal code with its description.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorFakeSaldi extends ErrorNetwork {

    public ErrorFakeSaldi() {
        super();
    }

    /**
     * Without an explicit code, the error is classed as ErrorNetwork.GENERIC.
     */
    public ErrorFakeSaldi(String message) {
        super(ErrorNetwork.GENERIC, message);
    }

    public ErrorFakeSaldi(int code, String message) {
        super(code, message);
    }
}
