/*
 * Wraps one payload object as the top-level JSON body, which gives a JSON object with a single
 * "payload" key.
 */
package com.velvonia.model.networking.services.ricaricaPrepagata;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * NON_NULL drops the key entirely when payload is null, so a wrapper with no payload serializes as
 * an empty JSON object.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "payload"
})
public class RequestEseguiCartaPrepagataNetwork {

    @JsonProperty("payload")
    private RequestEseguiCartaPrepagataPayload payload;

    /**
     * @return The payload
     */
    @JsonProperty("payload")
    public RequestEseguiCartaPrepagataPayload getPayload() {
        return payload;
    }

    /**
     * @param payload The payload
     */
    @JsonProperty("payload")
    public void setPayload(RequestEseguiCartaPrepagataPayload payload) {
        this.payload = payload;
    }
}
