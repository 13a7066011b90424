/*
 * Models the check-registry response envelope that Jackson fills in: an exitCode, a timestamp, a
 * sessionId and a ResponseCheckRegistryPayload. toString gives a readable dump for logging.
 */
package com.velvonia.model.networking.services.checkregistry;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ResponseCheckRegistry {
    @JsonProperty("exitCode")
    private String exitCode;
    /**
     * Primitive long, so when the JSON lacks timestamp it stays 0 rather than null.
     */
    @JsonProperty("timestamp")
    private long timestamp;
    @JsonProperty("sessionId")
    private String sessionId;
    @JsonProperty("payload")
    private ResponseCheckRegistryPayload payload;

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
    public ResponseCheckRegistryPayload getPayload() {
        return payload;
    }

    /**
     * @param payload The payload
     */
    @JsonProperty("payload")
    public void setPayload(ResponseCheckRegistryPayload payload) {
        this.payload = payload;
    }

    /**
     * Builds a readable dump of the envelope. The payload part comes from
     * ResponseCheckRegistryPayload.toString, and a null payload prints as null.
     */
    @Override
    public String toString() {
        return "ResponseCheckRegistry{" +
                "exitCode='" + exitCode + '\'' +
                ", timestamp=" + timestamp +
                ", sessionId='" + sessionId + '\'' +
                ", payload=" + payload +
                '}';
    }
}
