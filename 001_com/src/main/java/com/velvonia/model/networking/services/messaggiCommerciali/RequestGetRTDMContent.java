/*
 * Wraps a single payload object so that it is serialised under a top-level "payload" key.
 */
package com.velvonia.model.networking.services.messaggiCommerciali;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

public class RequestGetRTDMContent {

    /**
     * A null payload is left out of the output rather than written as null.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("payload")
    @JsonPropertyOrder({"payload"})
    private RequestGetRTDMContentPayload payload;

    @JsonProperty("payload")
    public RequestGetRTDMContentPayload getPayload() {
        return payload;
    }
    @JsonProperty("payload")
    public void setPayload(RequestGetRTDMContentPayload payload) {
        this.payload = payload;
    }
}
