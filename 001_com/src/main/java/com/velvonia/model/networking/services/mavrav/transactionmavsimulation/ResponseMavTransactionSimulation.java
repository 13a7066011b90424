/*
 * Response of the MAV simulation call as read by Jackson: an exit code, a timestamp, a session id,
 * the typed payload and a technical payload. Unknown JSON properties are ignored, and null fields
 * are left out when it is written.
 */
package com.velvonia.model.networking.services.mavrav.transactionmavsimulation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.common.TechPayload;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "exitCode", "timestamp", "sessionId", "payload" })
public class ResponseMavTransactionSimulation {

    @JsonProperty("exitCode")
    private String exitCode;
    @JsonProperty("timestamp")
    private long timestamp;
    @JsonProperty("sessionId")
    private String sessionId;
    @JsonProperty("payload")
    private ResponseMavTransactionSimulationPayload payload;
    @JsonProperty("techPayload")
    private TechPayload techPayload;


    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    @JsonProperty("exitCode")
    public void setExitCode(final String exitCode) {
        this.exitCode = exitCode;
    }

    @JsonProperty("timestamp")
    public long getTimestamp() {
        return timestamp;
    }

    @JsonProperty("timestamp")
    public void setTimestamp(final long timestamp) {
        this.timestamp = timestamp;
    }

    @JsonProperty("sessionId")
    public String getSessionId() {
        return sessionId;
    }

    @JsonProperty("sessionId")
    public void setSessionId(final String sessionId) {
        this.sessionId = sessionId;
    }

    @JsonProperty("payload")
    public ResponseMavTransactionSimulationPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(final ResponseMavTransactionSimulationPayload payload) {
        this.payload = payload;
    }

    public TechPayload getTechPayload() {
        return techPayload;
    }

    public void setTechPayload(TechPayload techPayload) {
        this.techPayload = techPayload;
    }

    // True only when both the response and its payload are non-null; techPayload is not checked.
    public static boolean isSafeAccess(final ResponseMavTransactionSimulation pResponse) {
        return pResponse != null && pResponse.getPayload() != null;
    }
}
