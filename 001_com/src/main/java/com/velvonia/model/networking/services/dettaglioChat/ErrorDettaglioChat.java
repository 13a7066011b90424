/*
 * Error event for the chat-detail call; ServiceDettaglioChat posts it on the bus.
 */
package com.velvonia.model.networking.services.dettaglioChat;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorDettaglioChat extends ErrorNetwork{

    public ErrorDettaglioChat(){
        super();
    }

    public ErrorDettaglioChat(int codiceErrore, String messaggio){
        super(codiceErrore,messaggio);
    }

    /**
     * Message-only errors take the inherited GENERIC code.
     */
    public ErrorDettaglioChat(String message) {
        super(GENERIC, message);
    }
}
