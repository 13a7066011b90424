/*
 * Jackson target for the getSaldi response envelope, holding the exit code, timestamp, session id
 * and payload, with unknown keys skipped and null fields left out when written. Only the payload
 * has accessors, so the other three are set through their field annotations alone.
 */
package com.velvonia.model.networking.services.getSaldi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"exitCode", "timestamp", "sessionId", "payload"})
public class ResponseGetSaldi {

    @JsonProperty("exitCode")
    private String exitCode;
    @JsonProperty("sessionId")
    private String sessionId;
    // A response without a timestamp leaves the long default of 0.
    @JsonProperty("timestamp")
    private long timestamp;
    @JsonProperty("payload")
    private ResponseGetSaldiPayload payload;

    public ResponseGetSaldiPayload getPayload() {
        return payload;
    }

    public void setPayload(ResponseGetSaldiPayload payload) {
        this.payload = payload;
    }

    // Shows only the payload, or the literal text "payload null" when none was parsed.
    @Override
    public String toString() {
        return payload != null ? payload.toString() : "payload null";
    }
}
