/*
 * Error event for the doGiroTransfer calls, holding a code and a message. The message-only
 * constructor applies ErrorNetwork's GENERIC code.
 */
package com.velvonia.model.networking.services.doGiroTransfer;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorDoGiroTransfer extends ErrorNetwork {
    public ErrorDoGiroTransfer() {
    }

    public ErrorDoGiroTransfer(int code, String message) {
        super(code, message);
    }

    public ErrorDoGiroTransfer(String message) {
        super(GENERIC, message);
    }
}
