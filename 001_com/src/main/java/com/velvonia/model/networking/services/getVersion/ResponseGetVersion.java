/*
 * Response envelope for the version call. ServiceGetVersion passes this class to AbstractCallback,
 * and the success object it gets back is posted on the network event bus. Jackson maps exitCode,
 * timestamp, sessionId and payload by name, writes them in that order, skips null fields on output
 * and ignores unknown input properties.
 */
package com.velvonia.model.networking.services.getVersion;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "exitCode",
        "timestamp",
        "sessionId",
        "payload"
})
public class ResponseGetVersion {

    @JsonProperty("exitCode")
    private String exitCode;

    // Primitive long, so a missing timestamp reads as 0, and it is never null, so NON_NULL never
    // drops it on output.
    @JsonProperty("timestamp")
    private long timestamp;

    @JsonProperty("sessionId")
    private String sessionId;

    @JsonProperty("payload")
    private ResponsePayloadGetVersion payload;

    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    @JsonProperty("exitCode")
    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    @JsonProperty("timestamp")
    public long getTimestamp() {
        return timestamp;
    }

    @JsonProperty("timestamp")
    public void setTimestamp(long timestamp) {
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
    public void setPayload(ResponsePayloadGetVersion payload) {
        this.payload = payload;
    }

    @JsonProperty("payload")
    public ResponsePayloadGetVersion getPayload() {
        return payload;
    }

    @Override
    public String toString() {
        // Prints only the payload, so logs omit exitCode, timestamp and sessionId; with no payload
        // a fixed marker string is returned.
        return payload != null ? payload.toString() : "payload null";
    }
}
