/*
 * Error type for the version request, keeping a status code and message in ErrorNetwork; the
 * message-only form uses the base GENERIC code.
 */
package com.velvonia.model.networking.services.getVersion;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorGetVersion extends ErrorNetwork {

    public ErrorGetVersion() {
        //Constructor Empty
    }

    public ErrorGetVersion(int statusCode, String message) {
        super(statusCode, message);
    }


    public ErrorGetVersion(String message) {
        super(GENERIC, message);
    }
}
