/*
 * Top-level user categories response: Jackson fills timestamp, payload, sessionId and exitCode and
 * keeps other keys in additionalProperties. callToken is not part of the JSON.
 * ServiceUserCategories sets it before posting the object on the event bus, so subscribers can
 * match it to the request that asked for it.
 */
package com.velvonia.model.networking.services.userCategories;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

/**
 * Modello della risposta Categorie
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"timestamp", "payload", "sessionId", "exitCode"})
public class ResponseUserCategories {

    @JsonProperty("timestamp")
    private Long timestamp;
    @JsonProperty("payload")
    private Payload payload;
    @JsonProperty("sessionId")
    private String sessionId;
    @JsonProperty("exitCode")
    private String exitCode;
    // Ignored by Jackson and 0 until set; on each cache hit the cached instance gets it
    // overwritten.
    @JsonIgnore
    private long callToken;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public ResponseUserCategories() {
    }

    // True only when the payload exists and its macroCategories list is non-null and not empty, so
    // callers can read its first element; response itself must not be null.
    public static boolean isSafeMacroCategoryAccess(ResponseUserCategories response){
        return (response.getPayload() != null && response.getPayload().getMacroCategories() != null && !response.getPayload().getMacroCategories().isEmpty());
    }

    @JsonProperty("timestamp")
    public Long getTimestamp() {
        return timestamp;
    }

    @JsonProperty("timestamp")
    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    @JsonProperty("payload")
    public Payload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(Payload payload) {
        this.payload = payload;
    }

    @JsonProperty("sessionId")
    public String getSessionId() {
        return sessionId;
    }

    @JsonProperty("sessionId")
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    public void setCallToken(long callToken) {
        this.callToken = callToken;
    }

    public long getCallToken() {
        return callToken;
    }

    @JsonProperty("exitCode")
    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
