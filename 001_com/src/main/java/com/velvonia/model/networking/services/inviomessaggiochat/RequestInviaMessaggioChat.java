/*
 * Outer JSON envelope for the chat-message send request: Jackson writes its single payload object
 * under the key payload, and the services serialise, sign and encrypt this whole envelope.
 */
package com.velvonia.model.networking.services.inviomessaggiochat;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RequestInviaMessaggioChat {

    @JsonProperty("payload")
    private RequestInviaMessaggioChatPayload payload;

    @JsonProperty("payload")
    public RequestInviaMessaggioChatPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestInviaMessaggioChatPayload payload) {
        this.payload = payload;
    }
}
