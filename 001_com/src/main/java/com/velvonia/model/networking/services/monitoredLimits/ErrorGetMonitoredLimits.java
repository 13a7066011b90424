/*
 * Error event for the monitored-limits request, built empty, from a code and message, or from a
 * message alone with ErrorNetwork.GENERIC as the code.
 */
package com.velvonia.model.networking.services.monitoredLimits;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorGetMonitoredLimits extends ErrorNetwork {

    public ErrorGetMonitoredLimits() {
        super();
    }

    public ErrorGetMonitoredLimits(int code, String message) {
        super(code, message);
    }


    public ErrorGetMonitoredLimits(String message) {
        super(ErrorNetwork.GENERIC, message);
    }
}
