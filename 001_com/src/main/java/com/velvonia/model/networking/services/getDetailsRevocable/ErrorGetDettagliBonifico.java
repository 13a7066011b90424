/*
 * Error type passing a code and message to ErrorNetwork. The message-only constructor fills in the
 * inherited GENERIC code.
 */
package com.velvonia.model.networking.services.getDetailsRevocable;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorGetDettagliBonifico extends ErrorNetwork {
    public ErrorGetDettagliBonifico() {
    }

    public ErrorGetDettagliBonifico(int code, String message) {
        super(code, message);
    }

    public ErrorGetDettagliBonifico(String message) {
        super(GENERIC, message);
    }

}
