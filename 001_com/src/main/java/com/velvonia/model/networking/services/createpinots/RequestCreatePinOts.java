package com.velvonia.model.networking.services.createpinots;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Model of create pin by OTS request
 */
public class RequestCreatePinOts {

    /**
     * This field has no NON_NULL annotation, so the handling of a null payload depends on the
     * mapper JacksonUtils uses.
     */
    @JsonProperty("payload")
    private RequestCreatePinOtsPayload payload;

    /**
     * @return The payload
     */
    @JsonProperty("payload")
    public RequestCreatePinOtsPayload getPayload() {
        return payload;
    }

    /**
     * @param payload The payload
     */
    @JsonProperty("payload")
    public void setPayload(RequestCreatePinOtsPayload payload) {
        this.payload = payload;
    }

}
