/*
 * Network error type built on ErrorNetwork; the message-only constructor supplies the inherited
 * GENERIC status, while the two-argument one passes a status chosen by the caller.
 */
package com.velvonia.model.networking.services.ricaricaPrepagata;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorEseguiCartaPrepagata extends ErrorNetwork {

    public ErrorEseguiCartaPrepagata() {
    }

    public ErrorEseguiCartaPrepagata(String message) {
        super(GENERIC, message);
    }

    public ErrorEseguiCartaPrepagata(int status, String message) {
        super(status, message);
    }


}
