/*
 * Jackson model of the decrypted insertNewRiba reply, holding exitCode, timestamp, sessionId and
 * the payload that describes the inserted riba.
 */
package com.velvonia.model.networking.services.riba.insertnewriba;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Unknown fields are ignored when reading. When writing, null fields are skipped and the four keys
 * keep the listed order.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"exitCode", "timestamp", "sessionId", "payload"})
public class ResponseInsertNewRiba {
    @JsonProperty("exitCode")
    private String exitCode;

    // Primitive long: a missing timestamp stays 0. NON_NULL does not drop primitives, so the field
    // is still written as 0.
    @JsonProperty("timestamp")
    private long timestamp;

    @JsonProperty("sessionId")
    private String sessionId;

    @JsonProperty("payload")
    private ResponseInsertNewRibaPayload payload;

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
    public ResponseInsertNewRibaPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(ResponseInsertNewRibaPayload payload) {
        this.payload = payload;
    }

}
