/*
 * Jackson-mapped reply of the elencoCap call: exitCode, timestamp and sessionId plus a list of Cap
 * entries, posted unchanged on the bus by GetElencoCapService on success.
 */
package com.velvonia.model.networking.services.getelencocap.response;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * Class that holds the response from ElencoCap Service
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "exitCode",
    "timestamp",
    "sessionId",
    "payload"
})
public class ElencoCapResponse {

    @JsonProperty("exitCode")
    private String exitCode;
    // A primitive long, so a reply without timestamp leaves 0, and NON_NULL never omits it on
    // serialization.
    @JsonProperty("timestamp")
    private long timestamp;
    @JsonProperty("sessionId")
    private String sessionId;
    // Starts as an empty list, so a reply without payload still gives a non-null list unless the
    // JSON sends an explicit null or setPayload is called with null.
    @JsonProperty("payload")
    private List<Cap> payload = new ArrayList<Cap>();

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
    public List<Cap> getPayload() {
        // Returns the stored list itself, so changes made by the caller are seen by every holder
        // of this response.
        return payload;
    }

    /**
     * 
     * @param payload
     *     The payload
     */
    @JsonProperty("payload")
    public void setPayload(List<Cap> payload) {
        this.payload = payload;
    }

   
}
