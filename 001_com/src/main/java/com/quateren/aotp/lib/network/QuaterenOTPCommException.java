package com.quateren.aotp.lib.network;

import com.quateren.aotp.lib.Err;
import com.quateren.base.BaseException;

/**
 * A failure of a provisioning or softsync request, with an {@link Err} code and, beside the message
 * for the user, the raw message of the platform or the server (for logs and support).
 */
public class QuaterenOTPCommException extends BaseException {

    private final String rawMessage;

    public QuaterenOTPCommException(int code, String message, Throwable cause) {
        this(code, message, cause == null ? null : cause.toString(), cause);
    }

    public QuaterenOTPCommException(int code, String message, String rawMessage, Throwable cause) {
        super(code, message, cause);
        this.rawMessage = rawMessage;
    }

    /**
     * An exception with the standard message of the code.
     */
    public static QuaterenOTPCommException create(int code) {
        return new QuaterenOTPCommException(code, Err.createError(code).getMessage(), null);
    }

    public String getRawMessage() {
        return rawMessage;
    }
}
