package com.velvonia.presentation.utils;

/**
 * An unexpected state found inside the app (e.g. a menu with no data) that is not thrown but
 * reported to the crash log as a handled exception, so that it can be traced.
 */
public class ISPInnerException extends Exception {

    public ISPInnerException(String message) {
        super(message);
    }
}
