/*
 * Error type carrying a code and message via ErrorNetwork. When only a message is given, the
 * constructor uses the inherited GENERIC code.
 */
package com.velvonia.model.networking.services.getDetailsRevocable;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorGetDettagliBonificoEstero extends ErrorNetwork {
    public ErrorGetDettagliBonificoEstero() {
    }

    public ErrorGetDettagliBonificoEstero(int code, String message) {
        super(code, message);
    }

    public ErrorGetDettagliBonificoEstero(String message) {
        super(GENERIC, message);
    }

}
