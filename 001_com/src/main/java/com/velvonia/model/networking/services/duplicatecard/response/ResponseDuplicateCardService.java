/*
 * Jackson wrapper for a response envelope: exitCode, timestamp, sessionId and a nested
 * ResponseDuplicateCardServicePayload are read from the JSON keys of the same names. Unknown keys
 * are ignored on read, and null members are left out when the object is written back.
 */
package com.velvonia.model.networking.services.duplicatecard.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseDuplicateCardService {

    @JsonProperty("exitCode")
    private String exitCode;
    /**
     * Stored as a primitive long behind Long accessors. A missing timestamp reads as 0, and the
     * getter never returns null, so NON_NULL never drops it. Passing null to setTimestamp throws
     * NullPointerException while unboxing.
     */
    @JsonProperty("timestamp")
    private long timestamp;
    @JsonProperty("sessionId")
    private String sessionId;
    @JsonProperty("payload")
    private ResponseDuplicateCardServicePayload payload;

    /**
     * No args constructor for use in serialization
     */
    public ResponseDuplicateCardService() {
    }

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
    public Long getTimestamp() {
        return timestamp;
    }

    /**
     * @param timestamp The timestamp
     */
    @JsonProperty("timestamp")
    public void setTimestamp(Long timestamp) {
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
    public ResponseDuplicateCardServicePayload getPayload() {
        // Null when the JSON carried no payload value.
        return payload;
    }

    /**
     * @param payload The payload
     */
    @JsonProperty("payload")
    public void setPayload(ResponseDuplicateCardServicePayload payload) {
        this.payload = payload;
    }
}
