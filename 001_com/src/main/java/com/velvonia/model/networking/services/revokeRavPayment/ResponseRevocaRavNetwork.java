/*
 * Envelope with an exitCode string, a Long timestamp, a sessionId and a nested
 * ResponseRevocaRavPayload under "payload"; all four are plain fields with matching getters and
 * setters.
 */
package com.velvonia.model.networking.services.revokeRavPayment;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * ignoreUnknown drops any extra top-level keys on read, so JSON with more fields still parses.
 * NON_NULL leaves unset fields out when the object is written.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "exitCode",
        "timestamp",
        "sessionId",
        "payload"
})
public class ResponseRevocaRavNetwork {

    // exitCode is a String rather than an enum, so any value is accepted and callers must compare
    // it as text.
    @JsonProperty("exitCode")
    private String exitCode;
    // This timestamp is separate from the one inside the payload, and nothing here keeps the two
    // in step.
    @JsonProperty("timestamp")
    private Long timestamp;
    @JsonProperty("sessionId")
    private String sessionId;
    @JsonProperty("payload")
    private ResponseRevocaRavPayload payload;

    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    @JsonProperty("exitCode")
    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    @JsonProperty("timestamp")
    public Long getTimestamp() {
        return timestamp;
    }

    @JsonProperty("timestamp")
    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    @JsonProperty("sessionId")
    public String getSessionId() {
        return sessionId;
    }

    @JsonProperty("sessionId")
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @JsonProperty("payload")
    public ResponseRevocaRavPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(ResponseRevocaRavPayload payload) {
        this.payload = payload;
    }

}
