/*
 * Models the JSON reply of the card renewal simulation step: exit code, timestamp, session id, a
 * payload and a techPayload. Unknown keys are skipped on read and null fields are left out on
 * write. The primitive timestamp is always written, as 0 when the reply had none.
 */
package com.velvonia.model.networking.services.rinnovocarta.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseRinnovoCartaSimulation {

    @JsonProperty("exitCode")
    private String exitCode;

    @JsonProperty("timestamp")
    private long timestamp;

    @JsonProperty("sessionId")
    private String sessionId;

    @JsonProperty("payload")
    private ResponseRinnovoCartaSimulationPayload payload;

    @JsonProperty("techPayload")
    private ResponseRinnovoCartaSimulationTechPayload techPayload;

    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    @JsonProperty("exitCode")
    public void setExitCode(final String exitCode) {
        this.exitCode = exitCode;
    }

    @JsonProperty("timestamp")
    public Long getTimestamp() {
        return timestamp;
    }

    /**
     * The argument is unboxed into a primitive long, so a null argument throws a
     * NullPointerException.
     */
    @JsonProperty("timestamp")
    public void setTimestamp(final Long timestamp) {
        this.timestamp = timestamp;
    }

    @JsonProperty("sessionId")
    public String getSessionId() {
        return sessionId;
    }

    @JsonProperty("sessionId")
    public void setSessionId(final String sessionId) {
        this.sessionId = sessionId;
    }

    @JsonProperty("payload")
    public ResponseRinnovoCartaSimulationPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(final ResponseRinnovoCartaSimulationPayload payload) {
        this.payload = payload;
    }

    public ResponseRinnovoCartaSimulationTechPayload getTechPayload() {
        return techPayload;
    }

    public void setTechPayload(final ResponseRinnovoCartaSimulationTechPayload techPayload) {
        this.techPayload = techPayload;
    }
}
