package com.velvonia.model.networking.services.checkots;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

/**
 * Error of checkots. The OTS screens read the server's return messages through getErrorNetwork(),
 * which is the error itself.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorCheckOts extends ErrorNetwork {

    public ErrorCheckOts() {
        super();
    }

    /**
     * Without an explicit code, the error is classed as ErrorNetwork.GENERIC.
     */
    public ErrorCheckOts(String message) {
        super(ErrorNetwork.GENERIC, message);
    }

    public ErrorCheckOts(int code, String message) {
        super(code, message);
    }

    /**
     * The error itself: it carries the server's return messages.
     */
    public ErrorNetwork getErrorNetwork() {
        return this;
    }
}
