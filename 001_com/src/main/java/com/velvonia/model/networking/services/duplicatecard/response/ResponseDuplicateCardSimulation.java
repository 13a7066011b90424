/*
 * Jackson wrapper for a simulation response. exitCode, timestamp and sessionId sit at the top
 * level beside two nested objects: payload, which holds three result strings, and techPayload,
 * which holds flags and a PUSH value. Each member is read from the key of the same name. Unknown
 * keys are skipped on read and null members are omitted on write.
 */
package com.velvonia.model.networking.services.duplicatecard.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseDuplicateCardSimulation {

    @JsonProperty("exitCode")
    private String exitCode;
    /**
     * A primitive behind Long accessors: an absent value reads as 0, the getter never yields null,
     * and setTimestamp(null) fails with NullPointerException while unboxing.
     */
    @JsonProperty("timestamp")
    private long timestamp;
    @JsonProperty("sessionId")
    private String sessionId;
    @JsonProperty("payload")
    private ResponseDuplicateCardSimulationPayload payload;
    /**
     * The no-argument constructor of ResponseDuplicateCardSimulationTechPayload is private, so
     * code outside that class cannot create an empty instance with new.
     */
    @JsonProperty("techPayload")
    private ResponseDuplicateCardSimulationTechPayload techPayload;

    /**
     * No args constructor for use in serialization
     */
    public ResponseDuplicateCardSimulation() {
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
    public ResponseDuplicateCardSimulationPayload getPayload() {
        return payload;
    }

    /**
     * @param payload The payload
     */
    @JsonProperty("payload")
    public void setPayload(ResponseDuplicateCardSimulationPayload payload) {
        this.payload = payload;
    }

    public ResponseDuplicateCardSimulationTechPayload getTechPayload() {
        return techPayload;
    }

    public void setTechPayload(ResponseDuplicateCardSimulationTechPayload techPayload) {
        this.techPayload = techPayload;
    }
}
