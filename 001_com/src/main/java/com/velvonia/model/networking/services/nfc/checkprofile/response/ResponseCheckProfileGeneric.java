/*
 * Top-level envelope of the check-profile response as Jackson reads it: an exit code, a timestamp,
 * a session id and the PayloadResponse body. Unknown members are ignored. When writing, a null
 * exit code, session id or payload is left out, while the primitive timestamp is always written.
 */
package com.velvonia.model.networking.services.nfc.checkprofile.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseCheckProfileGeneric {

    @JsonProperty("exitCode")
    private String exitCode;

    /**
     * Primitive long, so a response without "timestamp" leaves 0 here rather than null, and
     * NON_NULL never drops it on output.
     */
    @JsonProperty("timestamp")
    private long timestamp;

    @JsonProperty("sessionId")
    private String sessionId;

    @JsonProperty("payload")
    private PayloadResponse payload;

    /**
     * No args constructor for use in serialization
     */
    public ResponseCheckProfileGeneric() {
    }

    public ResponseCheckProfileGeneric(String exitCode, long timestamp, String sessionId, PayloadResponse payload) {
        super();
        this.exitCode = exitCode;
        this.timestamp = timestamp;
        this.sessionId = sessionId;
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

    @JsonProperty("payload")
    public PayloadResponse getPayload() {
        return payload;
    }

    /**
     * Named setPayloadResponse, but the annotation ties it to the "payload" member; from its name
     * alone Jackson would map it to "payloadResponse" and never fill the payload.
     */
    @JsonProperty("payload")
    public void setPayloadResponse(PayloadResponse payload) {
        this.payload = payload;
    }
}
