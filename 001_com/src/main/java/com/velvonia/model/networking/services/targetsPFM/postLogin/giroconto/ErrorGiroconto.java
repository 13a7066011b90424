/*
 * Error type for a failed giroconto call, posted on the event bus; every constructor only forwards
 * to ErrorNetwork.
 */
package com.velvonia.model.networking.services.targetsPFM.postLogin.giroconto;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorGiroconto extends ErrorNetwork{

    public ErrorGiroconto(){
        super();
    }

    public ErrorGiroconto(int errorCode, String message) {
        super(errorCode, message);
    }

    /**
     * A message-only error is filed under the generic ErrorNetwork code.
     */
    public ErrorGiroconto(String message) {
        super(ErrorNetwork.GENERIC, message);
    }
}
