/*
 * Error type posted on the bus by both currency calls; the message-only constructor sets the code
 * to ErrorNetwork.GENERIC.
 */
package com.velvonia.model.networking.services.getCurrencies;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorGetCurrencies extends ErrorNetwork {

    public ErrorGetCurrencies() {
    }

    public ErrorGetCurrencies(int errorCode, String message) {
		super(errorCode, message);
    }

    public ErrorGetCurrencies(String message) {
		super(ErrorNetwork.GENERIC, message);
    }
}
