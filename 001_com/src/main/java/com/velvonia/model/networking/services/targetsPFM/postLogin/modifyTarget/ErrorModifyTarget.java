/*
 * Error type for a failed target-update call, posted on the event bus; the message-only
 * constructor files the error under the generic code.
 */
package com.velvonia.model.networking.services.targetsPFM.postLogin.modifyTarget;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorModifyTarget extends ErrorNetwork{

    public ErrorModifyTarget(){
        super();
    }

    public ErrorModifyTarget(int errorCode, String message) {
        super(errorCode, message);
    }

    public ErrorModifyTarget(String message) {
        super(ErrorNetwork.GENERIC, message);
    }
}
