/*
 * Response model for the limits simulation, posted on the bus after a successful call. Jackson
 * fills the timestamp, the payload with the operation id, the technical payload and the exit code.
 */
package com.velvonia.model.networking.services.variazionelimitisimulation;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.common.TechPayload;

/**
 * NON_NULL only skips the object fields; timestamp is a primitive, so it is always written.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "timestamp",
        "payload",
        "techPayload",
        "exitCode"
})
public class VariazioneLimitiSimulationResponse {

    // A primitive long, so an absent timestamp reads as 0 rather than null.
    @JsonProperty("timestamp")
    private long timestamp;
    @JsonProperty("payload")
    private VariazioneLimitiSimulationResponsePayload payload;
    @JsonProperty("techPayload")
    private TechPayload techPayload;
    // Kept as a String, so any code text the server returns is stored unchanged.
    @JsonProperty("exitCode")
    private String exitCode;

    @JsonProperty("timestamp")
    public long getTimestamp() {
        return timestamp;
    }

    @JsonProperty("timestamp")
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @JsonProperty("payload")
    public VariazioneLimitiSimulationResponsePayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(VariazioneLimitiSimulationResponsePayload payload) {
        this.payload = payload;
    }

    @JsonProperty("techPayload")
    public TechPayload getTechPayload() {
        return techPayload;
    }

    @JsonProperty("techPayload")
    public void setTechPayload(TechPayload techPayload) {
        this.techPayload = techPayload;
    }

    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    @JsonProperty("exitCode")
    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

}
