/*
 * Error type posted on the network event bus for the prelogin request; the message-only
 * constructor tags it with the inherited GENERIC code.
 */
package com.velvonia.model.networking.services.moneybox.preLogin.settings;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorMoneybox extends ErrorNetwork {

    public ErrorMoneybox() {
    }

    public ErrorMoneybox(int code, String responseString) {
        super(code, responseString);
    }

    public ErrorMoneybox(String message) {
        super(GENERIC, message);
    }
}
