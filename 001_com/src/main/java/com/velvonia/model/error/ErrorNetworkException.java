package com.velvonia.model.error;

import com.velvonia.model.networking.services.ErrorNetwork;

/**
 * Thrown by the synchronous service calls (those that run on the caller's thread and return the
 * response instead of posting it), so that the server's error reaches the caller as an exception.
 * Callers read errorNetwork, for example its message SESSION_EXPIRED or SESSION_DELETED.
 */
public class ErrorNetworkException extends Exception {

    /**
     * The error the server or the call produced; never null when built by the network core.
     */
    public final ErrorNetwork errorNetwork;

    public ErrorNetworkException(ErrorNetwork errorNetwork) {
        super(errorNetwork != null ? errorNetwork.toString() : null);
        this.errorNetwork = errorNetwork;
    }
}
