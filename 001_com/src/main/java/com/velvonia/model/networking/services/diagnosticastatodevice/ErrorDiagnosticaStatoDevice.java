/*
 * Error event posted on the network bus for the device-status diagnostic call. The one-argument
 * constructor files its description under ErrorNetwork's GENERIC code.
 */
package com.velvonia.model.networking.services.diagnosticastatodevice;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorDiagnosticaStatoDevice extends ErrorNetwork {
    public ErrorDiagnosticaStatoDevice() {
    }

    public ErrorDiagnosticaStatoDevice(int code, String desc) {
        super(code, desc);
    }

    public ErrorDiagnosticaStatoDevice(String desc) {
        super(GENERIC, desc);
    }
}
