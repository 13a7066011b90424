/*
 * Request envelope that wraps the payload under the single key "payload", so the serialized body
 * looks like {"payload":{...}}. Under NON_NULL, an unset payload yields an empty object {}.
 */
package com.velvonia.model.networking.services.createPEExecution;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "payload"
})
public class RequestCreatePEExecutionNetwork {

    @JsonProperty("payload")
    private RequestCreatePEExecutionPayload payload;

    @JsonProperty("payload")
    public RequestCreatePEExecutionPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestCreatePEExecutionPayload payload) {
        this.payload = payload;
    }

}
