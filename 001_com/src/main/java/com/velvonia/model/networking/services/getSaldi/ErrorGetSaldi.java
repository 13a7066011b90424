/*
 * Error type posted for the getSaldi call, built empty, with an exit code and message, or with a
 * message under GENERIC.
 */
package com.velvonia.model.networking.services.getSaldi;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorGetSaldi extends ErrorNetwork {

    public ErrorGetSaldi() {
        super();
    }

    public ErrorGetSaldi(int exitCode, String message) {
        super(exitCode, message);
    }

    public ErrorGetSaldi(String message) {
        super(GENERIC, message);
    }
}
