/*
 * Receives the check PE status response JSON. Jackson maps exitCode, timestamp, sessionId and
 * payload through the annotated setters and sends every other top-level key to
 * setAdditionalProperty, which stores it in a map. When the object is serialized, the any-getter
 * writes those extra keys back beside the known ones, so reading and then writing keeps fields
 * this class does not name.
 */
package com.velvonia.model.networking.services.checkPEStatus;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

/**
 ResponseCheckPEStatus
 <p/>
 Response di esito del servizio checkPE.status
 */
@JsonPropertyOrder( { "exitCode", "timestamp", "sessionId", "payload" } )
@JsonInclude( JsonInclude.Include.NON_NULL )
public class ResponseCheckPEStatus {

    @JsonProperty("exitCode")
    private String exitCode;
    // BigInteger holds a JSON integer of any size without overflow.
    @JsonProperty("timestamp")
    private BigInteger timestamp;
    @JsonProperty("sessionId")
    private String sessionId;
    @JsonProperty("payload")
    private ResponseCheckPEStatusPayload payload;
    // Ignored so the map is not written as its own "additionalProperties" key; it is created at
    // construction, so the any-setter never finds it null.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();


    public ResponseCheckPEStatus() {
    }

    public ResponseCheckPEStatus( String exitCode, BigInteger timestamp, String sessionId, ResponseCheckPEStatusPayload payload ) {
        this.exitCode = exitCode;
        this.timestamp = timestamp;
        this.sessionId = sessionId;
        this.payload = payload;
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
    public void setExitCode( String exitCode ) {
        this.exitCode = exitCode;
    }

    /**
     *
     * @return
     *     The timestamp
     */
    @JsonProperty("timestamp")
    public BigInteger getTimestamp() {
        return timestamp;
    }

    /**
     *
     * @param timestamp
     *     The timestamp
     */
    @JsonProperty("timestamp")
    public void setTimestamp( BigInteger timestamp ) {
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
    public void setSessionId( String sessionId ) {
        this.sessionId = sessionId;
    }

    /**
     * 
     * @return
     *     The payload
     */
    @JsonProperty("payload")
    public ResponseCheckPEStatusPayload getPayload() {
        return payload;
    }

    /**
     * 
     * @param payload
     *     The payload
     */
    @JsonProperty("payload")
    public void setPayload( ResponseCheckPEStatusPayload payload ) {
        this.payload = payload;
    }

    // Returns the map itself, not a copy, so changes made through it appear in the next
    // serialization.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // A repeated key overwrites the earlier value, as HashMap.put does.
    @JsonAnySetter
    public void setAdditionalProperty( String name, Object value ) {
        this.additionalProperties.put(name, value);
    }
}
