/*
 * Error event for the disattivatuttiricordamiweb call, holding a code and a message. The
 * message-only constructor files the message under ErrorNetwork's GENERIC code.
 */
package com.velvonia.model.networking.services.disattivatuttiricordamiweb;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorDisattivaTuttiRicordamiWeb extends ErrorNetwork {

    public ErrorDisattivaTuttiRicordamiWeb() {
    }

    public ErrorDisattivaTuttiRicordamiWeb(int code, String message) {
        super(code, message);
    }

    public ErrorDisattivaTuttiRicordamiWeb(String message) {
        super(GENERIC, message);
    }
}
