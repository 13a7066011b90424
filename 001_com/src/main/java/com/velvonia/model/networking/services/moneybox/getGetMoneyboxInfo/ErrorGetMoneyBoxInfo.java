/*
 * Error event type for the money box info call, carrying a numeric code and a message; the
 * message-only constructor uses the inherited GENERIC code.
 */
package com.velvonia.model.networking.services.moneybox.getGetMoneyboxInfo;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorGetMoneyBoxInfo extends ErrorNetwork {


    public ErrorGetMoneyBoxInfo() {
        super();
    }

    public ErrorGetMoneyBoxInfo(int code, String message) {
        super(code, message);
    }

    public ErrorGetMoneyBoxInfo(String message) {
        super(GENERIC, message);
    }
}
