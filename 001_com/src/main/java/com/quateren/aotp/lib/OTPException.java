package com.quateren.aotp.lib;

/**
 * This class represents the QuaterenID OTP Exception.
 */
public class OTPException extends com.quateren.base.BaseException {

    /**
     * Code, message and cause go straight to BaseException.
     */
    public OTPException(int code, String message, Throwable cause) {
        super(code, message, cause);
    }

    /**
     * Only forwards to the superclass's getCode.
     */
    @Override
    public int getCode() {
        return super.getCode();
    }
}
