/*
 * Error event for the dissociami call, holding a code and a message. The message-only constructor
 * assigns ErrorNetwork's GENERIC code.
 */
package com.velvonia.model.networking.services.dissociami;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorDissociami extends ErrorNetwork {

    public ErrorDissociami() {
    }

    public ErrorDissociami(int code, String message) {
        super(code, message);
    }

    public ErrorDissociami(String message) {
        super(GENERIC, message);
    }
}
