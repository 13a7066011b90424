/*
 * Response envelope for the simulation call, holding an exit code, a timestamp, a session id and a
 * nested ResponseRavTransactionSimulationPayload. Unknown JSON fields are skipped on reading, and
 * null fields are left out on writing. isSafeAccess lets a caller check in one call that both the
 * envelope and its payload exist before reading payload data.
 */
package com.velvonia.model.networking.services.mavrav.transactionravsimulation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "exitCode",
        "timestamp",
        "sessionId",
        "payload"
})
public class ResponseRavTransactionSimulation {

    @JsonProperty("exitCode")
    private String exitCode;
    // A primitive field, so a response without a timestamp reads as 0; because it can never be
    // null, the NON_NULL rule always includes it on output.
    @JsonProperty("timestamp")
    private long timestamp;
    @JsonProperty("sessionId")
    private String sessionId;
    @JsonProperty("payload")
    private ResponseRavTransactionSimulationPayload payload;

    public ResponseRavTransactionSimulation() {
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
     * @return The sessionId
     */
    @JsonProperty("sessionId")
    public String getSessionId() {
        return sessionId;
    }

    /**
     * @param sessionId The sessionId
     */
    @JsonProperty("sessionId")
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * @return The payload
     */
    @JsonProperty("payload")
    public ResponseRavTransactionSimulationPayload getPayload() {
        return payload;
    }

    /**
     * @param payload The payload
     */
    @JsonProperty("payload")
    public void setPayload(ResponseRavTransactionSimulationPayload payload) {
        this.payload = payload;
    }

    // Returns false for a null envelope or a null payload, and otherwise returns the result of
    // ResponseRavTransactionSimulationPayload.isSafeAccess, which is true for any non-null
    // payload. For example, an envelope with exitCode set but no payload gives false.
    public static boolean isSafeAccess(ResponseRavTransactionSimulation object) {
        boolean safe = true;

        if (object != null) {
            if (object.getPayload() != null)
                safe = ResponseRavTransactionSimulationPayload.isSafeAccess(object.getPayload());
            else
                safe = false;
        } else
            safe = false;

        return safe;
    }
}
