/*
 * Wraps a RequestCheckRegistryPayload as the single top-level payload property of the
 * check-registry request JSON.
 */
package com.velvonia.model.networking.services.checkregistry;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonPropertyOrder(value = {
        "payload"
})
public class RequestCheckRegistry {
    // With a null payload the property is dropped, so the request serializes as an empty object
    // {}.
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("payload")
    private RequestCheckRegistryPayload payload;

    /**
     * @return The payload
     */
    @JsonProperty("payload")
    public RequestCheckRegistryPayload getPayload() {
        return payload;
    }

    /**
     * @param payload The payload
     */
    @JsonProperty("payload")
    public void setPayload(RequestCheckRegistryPayload payload) {
        this.payload = payload;
    }

}
