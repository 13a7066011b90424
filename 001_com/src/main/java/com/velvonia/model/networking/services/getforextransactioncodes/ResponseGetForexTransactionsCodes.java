/*
 * Jackson-mapped reply of getForexTransactionCodes: exitCode, timestamp, sessionId and a list of
 * ForexTransactionsCode entries. ServiceGetForexTransactionCodes posts it on the bus and also
 * writes it to and reads it from the persistent cache, so the same object can come from the
 * network or from the cache.
 */
package com.velvonia.model.networking.services.getforextransactioncodes;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "exitCode",
    "timestamp",
    "sessionId",
    "payload"
})
public class ResponseGetForexTransactionsCodes {

    @JsonProperty("exitCode")
    private String exitCode;
    // A primitive long that is 0 when absent and is always written, since NON_NULL only skips
    // nulls.
    @JsonProperty("timestamp")
    private long timestamp;
    @JsonProperty("sessionId")
    private String sessionId;
    // Starts empty, so a reply lacking payload still yields a list; an explicit JSON null replaces
    // it with null.
    @JsonProperty("payload")
    private List<ForexTransactionsCode> payload = new ArrayList<ForexTransactionsCode>();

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
    public List<ForexTransactionsCode> getPayload() {
        // Hands out the stored list, not a copy.
        return payload;
    }

    /**
     * 
     * @param payload
     *     The payload
     */
    @JsonProperty("payload")
    public void setPayload(List<ForexTransactionsCode> payload) {
        // Stores the given list as it is, which may be null.
        this.payload = payload;
    }

   
}
