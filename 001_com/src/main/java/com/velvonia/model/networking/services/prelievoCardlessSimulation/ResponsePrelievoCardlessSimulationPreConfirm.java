/*
 * Response envelope with an exit code, a timestamp, a session id, a TechPayload and a payload
 * holding only idOp. Unlike the other response class, it keeps no side map. ignoreUnknown makes
 * Jackson skip keys it does not declare rather than fail, so such keys are not carried into a
 * later serialization. Nulls are omitted, and techPayload is written before payload.
 */
package com.velvonia.model.networking.services.prelievoCardlessSimulation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.common.TechPayload;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "exitCode",
    "timestamp",
    "sessionId",
    "techPayload",
    "payload"
})
public class ResponsePrelievoCardlessSimulationPreConfirm {

    @JsonProperty("exitCode")
    private String exitCode;
    // Primitive long: a missing timestamp becomes 0, and because a primitive can never be null,
    // NON_NULL does not omit it, so the output always has a timestamp key, 0 when none was read.
    @JsonProperty("timestamp")
    private long timestamp;
    @JsonProperty("sessionId")
    private String sessionId;
    @JsonProperty("payload")
    private ResponsePrelievoCardlessSimulationPreConfirmPayload payload;
    @JsonProperty("techPayload")
    private TechPayload techPayload;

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
    public ResponsePrelievoCardlessSimulationPreConfirmPayload getPayload() {
        return payload;
    }

    /**
     * 
     * @param payload
     *     The payload
     */
    @JsonProperty("payload")
    public void setPayload(ResponsePrelievoCardlessSimulationPreConfirmPayload payload) {
        this.payload = payload;
    }

    // Unannotated, but Jackson pairs it with the annotated techPayload field by name, so the key
    // is still read and written as techPayload.
    public TechPayload getTechPayload() {
        return techPayload;
    }

    public void setTechPayload(TechPayload techPayload) {
        this.techPayload = techPayload;
    }
}
