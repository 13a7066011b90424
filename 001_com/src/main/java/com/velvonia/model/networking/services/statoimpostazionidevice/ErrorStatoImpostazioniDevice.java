/*
 * Network error posted on the bus for the device-settings call. The one-argument constructor fills
 * in ErrorNetwork.GENERIC as the code, and the two-argument one takes the code explicitly.
 */
package com.velvonia.model.networking.services.statoimpostazionidevice;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorStatoImpostazioniDevice extends ErrorNetwork {

    public ErrorStatoImpostazioniDevice() {

    }

    public ErrorStatoImpostazioniDevice(String message) {

        super(ErrorNetwork.GENERIC, message);
    }

    public ErrorStatoImpostazioniDevice(int code, String message) {

        super(code, message);
    }
}
