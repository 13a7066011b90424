/*
 * Top-level response of the simulation call, read from the server's JSON. It holds an exit code
 * string, a timestamp, a business payload with the operation id and a tech payload with the
 * authentication flags. The service posts the whole object to its event bus on success. Keys not
 * declared here go into additionalProperties, so they do not make the parse fail.
 */
package com.velvonia.model.networking.services.variazioneDocumentiSimulation;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

/**
 * Classe utilizzata per deserializzare la risposta
 * della simulazione di variazione documenti.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "timestamp",
        "payload",
        "techPayload",
        "exitCode"
})
public class ResponseVariazioneDocumentiSimulation {

    // Kept as a raw string; this class does not interpret it, so any success check belongs to the
    // code that receives the event.
    @JsonProperty("exitCode")
    private String exitCode;
    // Stays null when the response has no "payload" key, and getPayload then returns null.
    @JsonProperty("payload")
    private ResponseVariazioneDocumentiSimulationPayload payload;
    @JsonProperty("techPayload")
    private ResponseVariazioneDocumentiSimulationTechPayload techPayload;
    // Primitive long, so a response without "timestamp" leaves it at 0 rather than null.
    @JsonProperty("timestamp")
    private long timestamp;

    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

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
     * @return The payload
     */
    @JsonProperty("payload")
    public ResponseVariazioneDocumentiSimulationPayload getPayload() {
        return payload;
    }

    /**
     * @param payload The payload
     */
    @JsonProperty("payload")
    public void setPayload(ResponseVariazioneDocumentiSimulationPayload payload) {
        this.payload = payload;
    }

    /**
     * @return The techPayload
     */
    @JsonProperty("techPayload")
    public ResponseVariazioneDocumentiSimulationTechPayload getTechPayload() {
        return techPayload;
    }

    /**
     * @param techPayload The techPayload
     */
    @JsonProperty("techPayload")
    public void setTechPayload(ResponseVariazioneDocumentiSimulationTechPayload techPayload) {
        this.techPayload = techPayload;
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

    // Returns the live map of undeclared keys collected while parsing.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Receives every undeclared key during deserialization; if a name repeats, the last value
    // wins.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
