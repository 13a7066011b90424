/*
 * Maps the JSON reply of the insert-event call: exitCode, timestamp, sessionId and a
 * ResponseInsertEventPayload describing the stored event. Its layout matches the insert-bill
 * response field for field; only the payload type differs.
 */
package com.velvonia.model.networking.services.insertEvent;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Keys not declared here are dropped when reading instead of failing, and null fields are omitted
 * when writing. The order annotation writes the four keys in the listed sequence.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "exitCode",
        "timestamp",
        "sessionId",
        "payload"
})
public class ResponseInsertEvent {

    // Kept as text; nothing in this class checks its value, so comparing it with "OK" is left to
    // the caller.
    @JsonProperty("exitCode")
    private String exitCode;
    // A primitive long, so an absent timestamp reads as 0, and NON_NULL never omits it.
    @JsonProperty("timestamp")
    private long timestamp;
    @JsonProperty("sessionId")
    private String sessionId;
    // Null when the reply lacks a payload key, so readers must check it before use.
    @JsonProperty("payload")
    private ResponseInsertEventPayload payload;

    /**
     *
     * @return
     *     The exitCode
     */
    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    /**
     *
     * @param exitCode
     *     The exitCode
     */
    @JsonProperty("exitCode")
    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    /**
     *
     * @return
     *     The timestamp
     */
    @JsonProperty("timestamp")
    public long getTimestamp() {
        return timestamp;
    }

    /**
     *
     * @param timestamp
     *     The timestamp
     */
    @JsonProperty("timestamp")
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     *
     * @return
     *     The sessionId
     */
    @JsonProperty("sessionId")
    public String getSessionId() {
        return sessionId;
    }

    /**
     *
     * @param sessionId
     *     The sessionId
     */
    @JsonProperty("sessionId")
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     *
     * @return
     *     The payload
     */
    @JsonProperty("payload")
    public ResponseInsertEventPayload getPayload() {
        return payload;
    }

    /**
     *
     * @param payload
     *     The payload
     */
    @JsonProperty("payload")
    public void setPayload(ResponseInsertEventPayload payload) {
        this.payload = payload;
    }

}
