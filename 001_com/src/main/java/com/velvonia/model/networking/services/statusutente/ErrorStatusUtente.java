/*
 * Error type that the status-utente service posts on failure. It takes an explicit code and
 * message, or a message paired with the GENERIC code.
 */
package com.velvonia.model.networking.services.statusutente;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorStatusUtente extends ErrorNetwork {

    public ErrorStatusUtente() {}

    public ErrorStatusUtente(int code, String code2) {
        super(code, code2);
    }

    public ErrorStatusUtente(String code) {
        super(GENERIC, code);
    }
}
