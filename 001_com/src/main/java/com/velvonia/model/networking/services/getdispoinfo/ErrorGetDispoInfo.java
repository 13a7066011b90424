/*
 * Error event posted on the bus by ServiceGetDispoInfo; each constructor only passes a code and a
 * message up to ErrorNetwork.
 */
package com.velvonia.model.networking.services.getdispoinfo;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorGetDispoInfo extends ErrorNetwork{

    public ErrorGetDispoInfo() {
    }

    public ErrorGetDispoInfo(final int httpCode, final String errorMessage) {
        super(httpCode, errorMessage);
    }

    /**
     * Message-only form, which gets the inherited GENERIC code.
     */
    public ErrorGetDispoInfo(final String errorMessage) {
        super(GENERIC, errorMessage);
    }
}
