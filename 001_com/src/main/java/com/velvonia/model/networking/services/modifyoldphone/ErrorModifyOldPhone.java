/*
 * Error type that ModifyOldPhoneService posts on the bus when its call fails; the message-only
 * constructor uses the inherited GENERIC code.
 */
package com.velvonia.model.networking.services.modifyoldphone;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorModifyOldPhone extends ErrorNetwork {
    public ErrorModifyOldPhone() {
        super();
    }

    public ErrorModifyOldPhone(int code, String message) {
        super(code, message);
    }

    public ErrorModifyOldPhone(String message) {
        super(GENERIC, message);
    }
}
