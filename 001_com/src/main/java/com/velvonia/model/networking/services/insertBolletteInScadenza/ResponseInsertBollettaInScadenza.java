/*
 * Maps the decrypted JSON reply of the insert-bill call: exitCode, timestamp, sessionId and a
 * nested payload. The service builds it with JacksonUtils.fromJson only after it has checked that
 * exitCode equals "OK", and then posts it on the network EventBus.
 */
package com.velvonia.model.networking.services.insertBolletteInScadenza;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Keys not declared here, such as returnMessages, are skipped instead of failing deserialization.
 * Null fields are left out when the object is written back to JSON.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "exitCode",
        "timestamp",
        "sessionId",
        "payload"
})
public class ResponseInsertBollettaInScadenza {

    // Kept as raw text; the service compares it with "OK" on the JSONObject before this object is
    // created.
    @JsonProperty("exitCode")
    private String exitCode;
    // A primitive long: a reply without timestamp leaves 0 rather than null, and NON_NULL never
    // drops it on output.
    @JsonProperty("timestamp")
    private long timestamp;
    @JsonProperty("sessionId")
    private String sessionId;
    // Null when the reply has no payload key, so callers must check it before reading
    // updatedServiceProfile or listaBiller.
    @JsonProperty("payload")
    private ResponseInsertBollettaInScadenzaPayload payload;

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
    public ResponseInsertBollettaInScadenzaPayload getPayload() {
        return payload;
    }

    /**
     *
     * @param payload
     *     The payload
     */
    @JsonProperty("payload")
    public void setPayload(ResponseInsertBollettaInScadenzaPayload payload) {
        this.payload = payload;
    }

}
