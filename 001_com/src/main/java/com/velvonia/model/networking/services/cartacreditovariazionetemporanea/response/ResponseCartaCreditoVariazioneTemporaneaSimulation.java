/*
 * Maps the simulation reply: exit code, session id, timestamp, a business payload and a technical
 * payload. The two payloads are separate nested objects; Jackson fills each from its own key and
 * ignores unknown keys.
 */
package com.velvonia.model.networking.services.cartacreditovariazionetemporanea.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseCartaCreditoVariazioneTemporaneaSimulation {

    @JsonProperty("exitCode")
    private String exitCode;

    @JsonProperty("payload")
    private ResponseCartaCreditoVariazioneTemporaneaSimulationPayload payload;

    @JsonProperty("sessionId")
    private String sessionId;

    /**
     * The accessors for this field carry no annotation, but Jackson still binds them to
     * "techPayload", because the field annotation gives that name and the accessor names match it.
     */
    @JsonProperty("techPayload")
    private ResponseCartaCreditoVariazioneTemporaneaSimulationTechPayload techPayload;

    /**
     * Primitive long, so a missing key leaves 0 and the value is always written. setTimestamp
     * unboxes its Long argument, so a null argument throws NullPointerException.
     */
    @JsonProperty("timestamp")
    private long timestamp;

    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    @JsonProperty("exitCode")
    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    @JsonProperty("timestamp")
    public Long getTimestamp() {
        return timestamp;
    }

    @JsonProperty("timestamp")
    public void setTimestamp(Long timestamp) {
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
    public ResponseCartaCreditoVariazioneTemporaneaSimulationPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(ResponseCartaCreditoVariazioneTemporaneaSimulationPayload payload) {
        this.payload = payload;
    }

    public ResponseCartaCreditoVariazioneTemporaneaSimulationTechPayload getTechPayload() {
        return techPayload;
    }

    public void setTechPayload(ResponseCartaCreditoVariazioneTemporaneaSimulationTechPayload techPayload) {
        this.techPayload = techPayload;
    }
}
