/*
 * Error event for the confirm-OTS-old-phone call, posted on the bus with a code and message held
 * by ErrorNetwork.
 */
package com.velvonia.model.networking.services.confirmotsoldphone;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorConfirmOtsOldPhone extends ErrorNetwork {

    public ErrorConfirmOtsOldPhone() {
    }

    public ErrorConfirmOtsOldPhone(int errorCode, String errorMessage) {
        super(errorCode, errorMessage);
    }

    /**
     * A message alone gets the GENERIC code.
     */
    public ErrorConfirmOtsOldPhone(String errorMessage) {
        super(GENERIC, errorMessage);
    }

}
