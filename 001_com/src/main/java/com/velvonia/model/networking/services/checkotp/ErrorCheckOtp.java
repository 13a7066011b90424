/*
 * Error type for the OTP check call, built from a type and description, or with
 * ErrorNetwork.GENERIC when only a description is given.
 */
package com.velvonia.model.networking.services.checkotp;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorCheckOtp extends ErrorNetwork {

    public ErrorCheckOtp() {
    }

    public ErrorCheckOtp(int type, String description) {
        super(type, description);
    }

    public ErrorCheckOtp(String description) {
        super(ErrorNetwork.GENERIC, description);
    }
}
