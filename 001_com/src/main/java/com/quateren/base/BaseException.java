package com.quateren.base;

/**
 * Base of the library's checked exceptions: a numeric error code (see
 * {@link com.quateren.aotp.lib.Err}) beside the message and the cause.
 */
public class BaseException extends Exception {

    private final int code;

    public BaseException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
