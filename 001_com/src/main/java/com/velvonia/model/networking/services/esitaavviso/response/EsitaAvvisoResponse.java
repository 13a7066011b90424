/*
 * Maps the esita avviso response JSON, binding the exit code, timestamp, session id and a nested
 * payload by name through @JsonProperty.
 */
package com.velvonia.model.networking.services.esitaavviso.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Unknown response fields are ignored. When written out, the four properties follow the listed
 * order and null ones are dropped.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "exitCode",
        "timestamp",
        "sessionId",
        "payload"
})
@JsonIgnoreProperties(ignoreUnknown = true)
public class EsitaAvvisoResponse {

    @JsonProperty("exitCode")
    private String exitCode;

    // This field is a primitive long, so a missing timestamp reads as 0. NON_NULL never drops it
    // on output, since it cannot be null.
    @JsonProperty("timestamp")
    private long timestamp;

    @JsonProperty("sessionId")
    private String sessionId;

    @JsonProperty("payload")
    private EsitaAvvisoResponsePayload payload;

    /**
     * No args constructor for use in serialization
     */
    public EsitaAvvisoResponse() {
    }

    // Sets all four fields at once. With no @JsonCreator, Jackson uses the no-args constructor and
    // setters instead.
    public EsitaAvvisoResponse(String exitCode, long timestamp, String sessionId, EsitaAvvisoResponsePayload payload) {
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
    public EsitaAvvisoResponsePayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(EsitaAvvisoResponsePayload payload) {
        this.payload = payload;
    }
}
