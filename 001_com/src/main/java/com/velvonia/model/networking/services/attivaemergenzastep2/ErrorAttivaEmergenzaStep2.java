/*
 * Error event for the step 2 emergency-activation call, built from a code and a message; the
 * one-argument form fills in the inherited GENERIC constant as the code.
 */
package com.velvonia.model.networking.services.attivaemergenzastep2;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorAttivaEmergenzaStep2 extends ErrorNetwork {

    public ErrorAttivaEmergenzaStep2() {
        super();
    }

    public ErrorAttivaEmergenzaStep2(int error, String message) {
        super(error, message);
    }

    public ErrorAttivaEmergenzaStep2(String message) {
        super(GENERIC, message);
    }
}
