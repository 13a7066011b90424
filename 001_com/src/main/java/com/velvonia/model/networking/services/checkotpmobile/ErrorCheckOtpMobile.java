/*
 * Error event for the mobile OTP check; its constructors only forward to ErrorNetwork, and the
 * message-only one uses the inherited GENERIC code.
 */
package com.velvonia.model.networking.services.checkotpmobile;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorCheckOtpMobile extends ErrorNetwork{
    public ErrorCheckOtpMobile(){
        super();
    }

    public ErrorCheckOtpMobile(int code, String message) {
        super(code, message);
    }
    public ErrorCheckOtpMobile(String message){
        super(GENERIC, message);
    }
}
