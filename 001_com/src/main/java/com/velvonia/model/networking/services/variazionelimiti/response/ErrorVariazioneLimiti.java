/*
 * Error event type for the limits-change call, carrying a code and a message through ErrorNetwork.
 */
package com.velvonia.model.networking.services.variazionelimiti.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

/**
 * Extra fields in an error body are ignored instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class ErrorVariazioneLimiti extends ErrorNetwork {

    public ErrorVariazioneLimiti() {
        super();
    }

    /**
     * Errors built with only a message take the inherited GENERIC code.
     */
    public ErrorVariazioneLimiti(String message) {
        super(GENERIC, message);
    }

    public ErrorVariazioneLimiti(int code, String message) {
        super(code, message);
    }
}
