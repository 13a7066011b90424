/*
 * Error event for the PIN variant of the mobile OTP check; each constructor hands its arguments to
 * ErrorNetwork, and the message-only one uses the GENERIC code.
 */
package com.velvonia.model.networking.services.checkotpmobilePin;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorCheckOtpMobilePin extends ErrorNetwork{

    public ErrorCheckOtpMobilePin() { super(); }

    public ErrorCheckOtpMobilePin(int code, String message) { super(code, message); }

    public ErrorCheckOtpMobilePin(String message){super(GENERIC, message); }
}
