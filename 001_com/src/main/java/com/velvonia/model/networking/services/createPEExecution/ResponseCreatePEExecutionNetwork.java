/*
 * Response envelope for the create-execution call. On success the service's callback receives it
 * and posts it unchanged on the event bus, where listeners read the result through getPayload.
 */
package com.velvonia.model.networking.services.createPEExecution;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "payload"
})
public class ResponseCreatePEExecutionNetwork {

    @JsonProperty("payload")
    private ResponseCreatePEExecutionPayload payload;

    @JsonProperty("payload")
    public ResponseCreatePEExecutionPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(ResponseCreatePEExecutionPayload payload) {
        this.payload = payload;
    }

}
