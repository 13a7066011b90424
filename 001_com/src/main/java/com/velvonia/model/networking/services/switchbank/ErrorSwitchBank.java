/*
 * Error event for the switch-bank call, posted on the network bus; each constructor either sets an
 * explicit response code or falls back to the inherited GENERIC code.
 */
package com.velvonia.model.networking.services.switchbank;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorSwitchBank extends ErrorNetwork {

    public ErrorSwitchBank() {
    }

    public ErrorSwitchBank(int responseCode, String errorMessage) {
        super(responseCode, errorMessage);
    }

    public ErrorSwitchBank(String errorMessage) {
        super(GENERIC, errorMessage);
    }
}
