/*
 * Achieve-target response read from JSON, with unknown keys ignored. exitCode, timestamp and
 * sessionId are mapped into private fields but have no getters, so only the payload is reachable
 * from outside.
 */
package com.velvonia.model.networking.services.targetsPFM.postLogin.achieveTarget;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"exitCode", "timestamp",
        "sessionId", "payload"})
public class ResponseAchieveTarget {

    @JsonProperty("exitCode")
    private String exitCode;
    @JsonProperty("timestamp")
    private long timestamp;
    @JsonProperty("sessionId")
    private String sessionId;
    @JsonProperty("payload")
    private ResponseAchieveTargetPayload payload;

    public ResponseAchieveTargetPayload getPayload() {
        return payload;
    }

    // Delegates to the payload's text, or returns "payload null" when the response carried no
    // payload.
    @Override
    public String toString() {
        if (payload != null)
            return payload.toString();
        else
            return "payload null";
    }

    // Static method: returns a new default payload on every call, independent of any response
    // instance.
    public static ResponseAchieveTargetPayload EmptyPayload() {
        return new ResponseAchieveTargetPayload();
    }
}
