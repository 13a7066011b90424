/*
 * Outer wrapper of the chat attachment request, whose JSON is a single payload object; both chat
 * services sign and encrypt exactly that JSON.
 */
package com.velvonia.model.networking.services.downloadallegatochat;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RequestDownloadAllegatoChat {

    @JsonProperty("payload")
    private RequestDownloadAllegatoChatPayload payload;

    @JsonProperty("payload")
    public RequestDownloadAllegatoChatPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestDownloadAllegatoChatPayload payload) {
        this.payload = payload;
    }

}
