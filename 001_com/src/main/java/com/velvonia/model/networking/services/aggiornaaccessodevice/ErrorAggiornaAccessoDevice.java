/*
 * Failure event for the aggiornaaccessodevice calls, posted on the EventBus; the constructor
 * taking only a message uses the inherited GENERIC code.
 */
package com.velvonia.model.networking.services.aggiornaaccessodevice;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorAggiornaAccessoDevice extends ErrorNetwork {
    public ErrorAggiornaAccessoDevice() {
    }

    public ErrorAggiornaAccessoDevice(int code, String message) {
        super(code, message);
    }

    public ErrorAggiornaAccessoDevice(String message) {
        super(GENERIC, message);
    }
}
