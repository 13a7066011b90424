package com.velvonia.model.error;

/**
 * A session-wide failure posted on the network bus in place of a service's own error, so that
 * every BusNetworkListener reacts the same way whatever call hit it. The code says which failure:
 * 0 the session expired, 1 the session was deleted (the user must log in again), 3 the server
 * could not be reached, 4 the server answered that the service is unavailable.
 */
public class ErrorType {

    public static final int SESSION_EXPIRED = 0;
    public static final int SESSION_DELETED = 1;
    public static final int CONNECTION_ERROR = 3;
    public static final int SERVICE_UNAVAILABLE = 4;

    private final int errorCode;

    public ErrorType(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "ErrorType{errorCode=" + errorCode + '}';
    }
}
