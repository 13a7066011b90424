/*
 * Error event type for the add-device step 2 call; each constructor only passes its message and
 * code up to ErrorNetwork, and the service posts it on the network bus.
 */
package com.velvonia.model.networking.services.trad2smart.aggiungidevicestep2;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorAggiungiDeviceStep2 extends ErrorNetwork {

    public ErrorAggiungiDeviceStep2() {
    }

    public ErrorAggiungiDeviceStep2(String pErrorMessage) {
        super(pErrorMessage);
    }

    public ErrorAggiungiDeviceStep2(int pErrorCode, String pErrorMessage) {
        super(pErrorCode, pErrorMessage);
    }

}
