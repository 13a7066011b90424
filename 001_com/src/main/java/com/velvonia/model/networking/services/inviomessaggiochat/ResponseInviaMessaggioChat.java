/*
 * Outer JSON envelope of the send reply: AbstractCallback is given this class and passes it to
 * onSuccess, which posts it unchanged on the bus, where listeners read exitCode, timestamp,
 * sessionId and the nested payload.
 */
package com.velvonia.model.networking.services.inviomessaggiochat;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Unknown keys in the reply are skipped instead of failing deserialisation, and null fields are
 * left out when this object is written back to JSON in the listed key order.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"exitCode", "timestamp", "sessionId", "payload"})
public class ResponseInviaMessaggioChat {

    @JsonProperty("payload")
    private ResponseInviaMessaggioChatPayload payload;

    @JsonProperty("exitCode")
    private String exitCode;

    // A primitive long, so a reply without timestamp leaves it at 0 rather than null, and NON_NULL
    // still writes it.
    @JsonProperty("timestamp")
    private long timestamp;

    @JsonProperty("sessionId")
    private String sessionId;

    @JsonProperty("payload")
    public ResponseInviaMessaggioChatPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(ResponseInviaMessaggioChatPayload payload) {
        this.payload = payload;
    }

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
}
