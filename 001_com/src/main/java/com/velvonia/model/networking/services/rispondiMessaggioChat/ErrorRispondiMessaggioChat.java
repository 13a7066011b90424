/*
 * Carries an error code and message for a chat reply call; the message-only constructor sets the
 * code to ErrorNetwork's GENERIC constant.
 */
package com.velvonia.model.networking.services.rispondiMessaggioChat;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorRispondiMessaggioChat extends ErrorNetwork {

    public ErrorRispondiMessaggioChat() {
    }

    public ErrorRispondiMessaggioChat(String message) {
        super(GENERIC, message);
    }

    public ErrorRispondiMessaggioChat(int errorCode, String errorMessage) {
        super(errorCode, errorMessage);
    }
}
