/*
 * Error type forwarding a code and message to ErrorNetwork. The constructor that takes only a
 * message uses the inherited GENERIC code.
 */
package com.velvonia.model.networking.services.getDetailsRevocable;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorGetDettagliCBILL extends ErrorNetwork {
    public ErrorGetDettagliCBILL() {
    }

    public ErrorGetDettagliCBILL(int code, String message) {
        super(code, message);
    }

    public ErrorGetDettagliCBILL(String message) {
        super(GENERIC, message);
    }

}
