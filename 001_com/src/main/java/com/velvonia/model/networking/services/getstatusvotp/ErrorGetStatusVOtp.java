/*
 * Error event type for the status VOtp call, posted on the network bus; Jackson deserializes it
 * and ignores unknown JSON fields.
 */
package com.velvonia.model.networking.services.getstatusvotp;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorGetStatusVOtp extends ErrorNetwork {
    public ErrorGetStatusVOtp() {
    }

    /**
     * Errors built from a message alone take the GENERIC status code.
     */
    public ErrorGetStatusVOtp(String message) {
        super(GENERIC, message);
    }

    public ErrorGetStatusVOtp(int statusCode, String message) {
        super(statusCode, message);
    }
}
