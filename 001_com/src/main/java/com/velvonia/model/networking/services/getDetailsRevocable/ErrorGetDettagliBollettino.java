/*
 * Error type carrying a code and message through ErrorNetwork. Its message-only constructor
 * supplies the inherited GENERIC code.
 */
package com.velvonia.model.networking.services.getDetailsRevocable;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorGetDettagliBollettino  extends ErrorNetwork {
    public ErrorGetDettagliBollettino() {
    }

    public ErrorGetDettagliBollettino(int code, String message) {
        super(code, message);
    }

    public ErrorGetDettagliBollettino(String message) {
        super(GENERIC, message);
    }

}
