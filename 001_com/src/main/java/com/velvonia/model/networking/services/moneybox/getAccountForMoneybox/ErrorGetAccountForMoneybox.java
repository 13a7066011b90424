/*
 * Error type that ServiceGetAccountForMoneybox posts on the bus when its request fails; the
 * message-only constructor uses the inherited GENERIC code.
 */
package com.velvonia.model.networking.services.moneybox.getAccountForMoneybox;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorGetAccountForMoneybox extends ErrorNetwork {
    public ErrorGetAccountForMoneybox() {
        super();
    }

    public ErrorGetAccountForMoneybox(int code, String message) {
        super(code, message);
    }

    public ErrorGetAccountForMoneybox(String message) {
        super(GENERIC, message);
    }
}
