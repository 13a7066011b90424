/*
 * Error event posted by ServiceModificaStatoDevice; the one-string constructor fixes the code to
 * ErrorNetwork's GENERIC, while the two-argument one keeps the code it is given.
 */
package com.velvonia.model.networking.services.modificastatodevice;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorModificaStatoDevice extends ErrorNetwork {

    public ErrorModificaStatoDevice() {
        super();
    }

    public ErrorModificaStatoDevice(int code, String message) {
        super(code, message);
    }

    public ErrorModificaStatoDevice(String publicMessage) {
        super(GENERIC, publicMessage);
    }
}
