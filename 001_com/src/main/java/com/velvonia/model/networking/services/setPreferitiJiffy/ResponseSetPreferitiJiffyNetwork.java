/*
 * Top-level response of the set-preferiti call, made of status fields plus a nested payload.
 * ServiceSetPreferitiJiffy hands this class to its callback and posts the resulting object
 * unchanged on the event bus. Subscribers read the outcome from exitCode, returnMessages and
 * payload.
 */
package com.velvonia.model.networking.services.setPreferitiJiffy;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.checkJiffyProfile.ReturnMessages;

/**
 * Classe che rappresenta la risposta della richiesta di dei preferiti Jiffy.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "exitCode",
        "timestamp",
        "sessionId",
        "returnMessages",
        "payload"
})
public class ResponseSetPreferitiJiffyNetwork {

    // Kept as a string, so compare it as text, not as a number.
    @JsonProperty("exitCode")
    private String exitCode;
    // A primitive long, so a missing timestamp reads as 0 rather than null and is always written
    // when serialized.
    @JsonProperty("timestamp")
    private long timestamp;
    @JsonProperty("sessionId")
    private String sessionId;
    @JsonProperty("returnMessages")
    private ReturnMessages returnMessages;
    // Null when the response has no payload key, so check it before reading contacts from it.
    @JsonProperty("payload")
    private ResponseSetPreferitiJiffyPayload payload;

    /**
     * @return The exitCode
     */
    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    /**
     * @param exitCode The exitCode
     */
    @JsonProperty("exitCode")
    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    /**
     * @return The timestamp
     */
    @JsonProperty("timestamp")
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * @param timestamp The timestamp
     */
    @JsonProperty("timestamp")
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * @return The sessionId
     */
    @JsonProperty("sessionId")
    public String getSessionId() {
        return sessionId;
    }

    /**
     * @param sessionId The sessionId
     */
    @JsonProperty("sessionId")
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * @return The payload
     */
    @JsonProperty("payload")
    public ResponseSetPreferitiJiffyPayload getPayload() {
        return payload;
    }

    /**
     * @param payload The payload
     */
    @JsonProperty("payload")
    public void setPayload(ResponseSetPreferitiJiffyPayload payload) {
        this.payload = payload;
    }

    // Carries no @JsonProperty, but Jackson still binds "returnMessages" through the annotated
    // field and the matching getter and setter names.
    public ReturnMessages getReturnMessages() {
        return returnMessages;
    }

    public void setReturnMessages(ReturnMessages returnMessages) {
        this.returnMessages = returnMessages;
    }
}
