/*
 * Maps the JSON response of the profile check: exitCode, timestamp, sessionId, a ReturnMessages
 * object and a ResponseCheckJiffyProfilePayload. Jackson binds each field by its JsonProperty key
 * and ignores any key not listed.
 */
package com.velvonia.model.networking.services.checkJiffyProfile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Bean ottenuto per il deserializing dell'Object response
 * di chiamate come:
 *
 * - CheckJiffyProfile
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "exitCode",
        "timestamp",
        "sessionId",
        "returnMessages",
        "payload"
})
public class ResponseCheckJiffyProfileNetwork {

    // Kept as text as received; this class does not interpret the exit code.
    @JsonProperty("exitCode")
    private String exitCode;
    // Primitive long, so a response without timestamp leaves 0 rather than null, and NON_NULL
    // never drops it from JSON output.
    @JsonProperty("timestamp")
    private long timestamp;
    @JsonProperty("sessionId")
    private String sessionId;
    @JsonProperty("returnMessages")
    private ReturnMessages returnMessages;
    // Nested payload bean. It stays null when the response has no payload key, so reading through
    // it needs a null check.
    @JsonProperty("payload")
    private ResponseCheckJiffyProfilePayload payload;

    public String getExitCode() {
        return exitCode;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public ResponseCheckJiffyProfilePayload getPayload() {
        return payload;
    }

    public void setPayload(ResponseCheckJiffyProfilePayload responseCheckJiffyProfilePayload) {
        this.payload = responseCheckJiffyProfilePayload;
    }

    public ReturnMessages getReturnMessages() {
        return returnMessages;
    }

    public void setReturnMessages(ReturnMessages returnMessages) {
        this.returnMessages = returnMessages;
    }
}
