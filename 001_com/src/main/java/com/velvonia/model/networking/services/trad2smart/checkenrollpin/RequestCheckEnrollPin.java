/*
 * Top-level JSON body for the check-enroll-pin call, wrapping one payload object under the key
 * "payload"; the service serializes, signs and encrypts this whole object.
 */
package com.velvonia.model.networking.services.trad2smart.checkenrollpin;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RequestCheckEnrollPin {

    @JsonProperty("payload")
    private RequestPayloadCheckEnrollPin payload;

    /**
     * @return The payload
     */
    @JsonProperty("payload")
    public RequestPayloadCheckEnrollPin getPayload() {
        return payload;
    }

    /**
     * @param payload The payload
     */
    @JsonProperty("payload")
    public void setPayload(RequestPayloadCheckEnrollPin payload) {
        this.payload = payload;
    }
}
