/*
 * Error event for the first-access confirmation call, posted on the bus with a code and message
 * held by ErrorNetwork.
 */
package com.velvonia.model.networking.services.confermaprimoaccesso;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorConfermaPrimoAccesso extends ErrorNetwork {

    public ErrorConfermaPrimoAccesso() {
    }

    public ErrorConfermaPrimoAccesso(int errorCode, String errorMessage) {
        super(errorCode, errorMessage);
    }

    /**
     * A message alone gets the GENERIC code.
     */
    public ErrorConfermaPrimoAccesso(String errorMessage) {
        super(GENERIC, errorMessage);
    }

}
