/*
 * Error type for the check-touch login call, carrying a code and a message through ErrorNetwork.
 */
package com.velvonia.model.networking.services.checktouch;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

/**
 * Unknown JSON fields in an error body are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorCheckTouch extends ErrorNetwork {

    public ErrorCheckTouch() {
        super();
    }

    public ErrorCheckTouch(String message) {
        super(ErrorNetwork.GENERIC, message);
    }

    public ErrorCheckTouch(int code, String message) {
        super(code, message);
    }

}
