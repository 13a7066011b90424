/*
 * An ErrorNetwork whose message-only constructor fills in the inherited GENERIC status; the other
 * constructor takes the status explicitly.
 */
package com.velvonia.model.networking.services.ricaricaPrepagata;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorGetDataCard extends ErrorNetwork {

    public ErrorGetDataCard() {
    }

    public ErrorGetDataCard(String message) {
        super(GENERIC, message);
    }

    public ErrorGetDataCard(int status, String message) {
        super(status, message);
    }


}
