/*
 * JSON request for the dissociami call, wrapping one payload object under the key "payload".
 * ServiceDissociami serializes it with JacksonUtils before signing and encrypting.
 */
package com.velvonia.model.networking.services.dissociami;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RequestDissociami {

    @JsonProperty("payload")
    private RequestDissociamiPayload payload;

    /**
     *
     * @return
     * The payload
     */
    @JsonProperty("payload")
    public RequestDissociamiPayload getPayload() {
        return payload;
    }

    /**
     *
     * @param payload
     * The payload
     */
    @JsonProperty("payload")
    public void setPayload(RequestDissociamiPayload payload) {
        this.payload = payload;
    }

}
