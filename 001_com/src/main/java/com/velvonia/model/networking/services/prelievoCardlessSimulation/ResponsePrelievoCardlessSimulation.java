/*
 * Outer response envelope carrying an exit code, a timestamp, a session id, a typed payload and a
 * TechPayload. Top-level keys that match none of these are collected in a side map. Because of
 * that map, a response with unexpected keys still deserializes, and those keys reappear on
 * re-serialization. Null fields are omitted on output.
 */
package com.velvonia.model.networking.services.prelievoCardlessSimulation;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.common.TechPayload;

import java.util.HashMap;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "exitCode",
    "timestamp",
    "sessionId",
    "payload"
})
public class ResponsePrelievoCardlessSimulation {

    @JsonProperty("exitCode")
    private String exitCode;
    // Boxed Long, so a response without a timestamp leaves null here, unlike the primitive long in
    // the pre-confirm response, which falls back to 0.
    @JsonProperty("timestamp")
    private Long timestamp;
    @JsonProperty("sessionId")
    private String sessionId;
    @JsonProperty("payload")
    private ResponsePrelievoCardlessSimulationPayload payload;
    // Not in the property order list, so on output it is written after the listed keys; its
    // accessors below carry no annotation and bind to this field by the techPayload name.
    @JsonProperty("techPayload")
    private TechPayload techPayload;
    // Receives, through the any-setter, every top-level key that none of the fields above
    // declares.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public TechPayload getTechPayload() {
        return techPayload;
    }

    public void setTechPayload(TechPayload techPayload) {
        this.techPayload = techPayload;
    }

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
    public Long getTimestamp() {
        return timestamp;
    }

    /**
     * 
     * @param timestamp
     *     The timestamp
     */
    @JsonProperty("timestamp")
    public void setTimestamp(Long timestamp) {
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
    public ResponsePrelievoCardlessSimulationPayload getPayload() {
        return payload;
    }

    /**
     * 
     * @param payload
     *     The payload
     */
    @JsonProperty("payload")
    public void setPayload(ResponsePrelievoCardlessSimulationPayload payload) {
        this.payload = payload;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // A repeated unknown key overwrites the earlier value, and a key named like a declared field
    // never reaches here, because Jackson routes it to that field.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
