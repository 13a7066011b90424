/*
 * Response envelope for the BIC/SWIFT search, filled from JSON by Jackson and posted on the event
 * bus as the success result. It holds exitCode, timestamp and sessionId next to a payload that
 * wraps the list of matches. isBicSwiftListEmpty checks every null level, while getBicSwiftList
 * reads straight through the payload, so the empty check has to come first.
 */
package com.velvonia.model.networking.services.checkBicSwift;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

/**
 * NON_NULL only matters when writing this object: null fields such as a missing payload are left
 * out of the output.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "exitCode",
        "timestamp",
        "sessionId",
        "payload"
})
public class ResponseSearchBicSwift {

    @JsonProperty("exitCode")
    private String exitCode;

    // This is a primitive long, so a response with no timestamp key reads as 0.
    @JsonProperty("timestamp")
    private long timestamp;

    @JsonProperty("sessionId")
    private String sessionId;

    @JsonProperty("payload")
    private ResponseSearchBicSwiftPayload payload;

    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    @JsonProperty("timestamp")
    public long getTimestamp() {
        return timestamp;
    }

    @JsonProperty("sessionId")
    public String getSessionId() {
        return sessionId;
    }


    @JsonProperty("exitCode")
    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    @JsonProperty("timestamp")
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @JsonProperty("sessionId")
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public ResponseSearchBicSwiftPayload getPayload() {
        return payload;
    }

    public void setPayload(ResponseSearchBicSwiftPayload payload) {
        this.payload = payload;
    }

    // Returns true when the payload is null, its list is null, or the list has no entries; all
    // three count as empty.
    public boolean isBicSwiftListEmpty() {
        return payload == null ||
                payload.getBicSwifts() == null ||
                payload.getBicSwifts().isEmpty();
    }

    // Precondition: payload must be non-null, which isBicSwiftListEmpty returning false
    // guarantees.
    public List<ResponseSearchBicSwiftPayload.BicSwift> getBicSwiftList() {
        return payload.getBicSwifts();
    }
}
