/*
 * Error event posted on the bus by ServiceGetDispoInfoCU; each constructor just forwards a code
 * and a message to ErrorNetwork.
 */
package com.velvonia.model.networking.services.getdispoinfocu;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorGetDispoInfoCU extends ErrorNetwork{

    public ErrorGetDispoInfoCU() {
    }

    public ErrorGetDispoInfoCU(final int httpCode, final String errorMessage) {
        super(httpCode, errorMessage);
    }

    /**
     * Message-only form, tagged with the inherited GENERIC code.
     */
    public ErrorGetDispoInfoCU(final String errorMessage) {
        super(GENERIC, errorMessage);
    }
}
