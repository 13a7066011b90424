/*
 * Outer JSON envelope for the chat-detail request: ServiceDettaglioChat serializes it with the
 * chat id nested under the "payload" key.
 */
package com.velvonia.model.networking.services.dettaglioChat;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RequestDettaglioChat {

    @JsonProperty("payload")
    private RequestDettaglioChatPayload payload;

    @JsonProperty("payload")
    public RequestDettaglioChatPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestDettaglioChatPayload payload) {
        this.payload = payload;
    }
}
