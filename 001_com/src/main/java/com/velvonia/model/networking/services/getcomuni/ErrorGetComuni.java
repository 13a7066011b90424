/*
 * Error event for the comuni lookup, built by Jackson or in code; the message-only form takes the
 * inherited GENERIC code, and unknown JSON fields are skipped.
 */
package com.velvonia.model.networking.services.getcomuni;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorGetComuni extends ErrorNetwork {

    public ErrorGetComuni() {
        super();
    }

    public ErrorGetComuni(String message) {
        super(GENERIC, message);
    }

    public ErrorGetComuni(int code, String message) {
        super(code, message);
    }
}
