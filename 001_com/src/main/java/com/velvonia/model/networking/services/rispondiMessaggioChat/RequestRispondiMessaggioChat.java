/*
 * Top-level body that the chat reply services serialize, sign and encrypt, with the reply data
 * nested under the single JSON key "payload".
 */
package com.velvonia.model.networking.services.rispondiMessaggioChat;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RequestRispondiMessaggioChat {

    @JsonProperty("payload")
    private RequestRispondiMessaggioChatPayload payload;

    @JsonProperty("payload")
    public RequestRispondiMessaggioChatPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestRispondiMessaggioChatPayload payload) {
        this.payload = payload;
    }

}
