/*
 * Error event for create-pin by OTP, posted on the bus by ServiceCreatePinOtp. Its constructors
 * pass code and text to ErrorNetwork, using GENERIC when only text is given.
 */
package com.velvonia.model.networking.services.createpinotp;

import com.velvonia.model.networking.services.ErrorNetwork;

/**
 * Model generic request error.
 */
public class ErrorCreatePinOtp extends ErrorNetwork {

    public ErrorCreatePinOtp() {

        super();

    }


    public ErrorCreatePinOtp(int code, String description) {

        super(code, description);

    }


    public ErrorCreatePinOtp(String description) {

        super(GENERIC, description);

    }

}
