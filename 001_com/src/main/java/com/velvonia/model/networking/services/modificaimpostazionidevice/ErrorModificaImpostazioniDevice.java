/*
 * Error type for the device-settings change; the message-only constructor sets the code to
 * ErrorNetwork.GENERIC, while the other constructors pass the code through or use the parent's
 * default.
 */
package com.velvonia.model.networking.services.modificaimpostazionidevice;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorModificaImpostazioniDevice extends ErrorNetwork {

    public ErrorModificaImpostazioniDevice() {
        super();
    }

    public ErrorModificaImpostazioniDevice(int code, String message) {
        super(code, message);
    }

    public ErrorModificaImpostazioniDevice(String message) {
        super(ErrorNetwork.GENERIC, message);
    }
}
