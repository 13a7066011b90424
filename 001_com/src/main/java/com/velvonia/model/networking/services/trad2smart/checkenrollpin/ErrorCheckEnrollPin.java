/*
 * Error event type for the check-enroll-pin call; its constructors only pass their message and
 * code up to ErrorNetwork.
 */
package com.velvonia.model.networking.services.trad2smart.checkenrollpin;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorCheckEnrollPin extends ErrorNetwork {

    public ErrorCheckEnrollPin() {
        super();
    }

    public ErrorCheckEnrollPin(String pErrorMessage) {
        super(pErrorMessage);
    }

    public ErrorCheckEnrollPin(int pErrorCode, String pErrorMessage) {
        super(pErrorCode, pErrorMessage);
    }
}
