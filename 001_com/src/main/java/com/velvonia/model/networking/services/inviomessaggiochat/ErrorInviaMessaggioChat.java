/*
 * Error type that the chat-message send services post on the network bus; each constructor passes
 * to ErrorNetwork, and the one-argument form uses the GENERIC code for the given message.
 */
package com.velvonia.model.networking.services.inviomessaggiochat;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorInviaMessaggioChat extends ErrorNetwork {

    public ErrorInviaMessaggioChat() {
        super();
    }

    public ErrorInviaMessaggioChat(String message) {
        super(GENERIC, message);
    }

    public ErrorInviaMessaggioChat(int codice, String messaggio) {
        super(codice, messaggio);
    }
}
