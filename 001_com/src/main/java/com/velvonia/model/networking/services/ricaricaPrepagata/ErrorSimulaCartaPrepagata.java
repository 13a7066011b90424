/*
 * Error subtype of ErrorNetwork: pass a message alone to get the inherited GENERIC status, or pass
 * status and message together.
 */
package com.velvonia.model.networking.services.ricaricaPrepagata;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorSimulaCartaPrepagata extends ErrorNetwork {

    public ErrorSimulaCartaPrepagata() {
    }

    public ErrorSimulaCartaPrepagata(String message) {
        super(GENERIC, message);
    }

    public ErrorSimulaCartaPrepagata(int status, String message) {
        super(status, message);
    }


}
