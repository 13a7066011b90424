/*
 * Create-target response read from JSON, with unknown keys ignored. exitCode and the payload are
 * exposed through getters, while timestamp and sessionId are mapped only into private fields. The
 * property order affects only how the object is written, not how it is read.
 */
package com.velvonia.model.networking.services.targetsPFM.postLogin.createTarget;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"exitCode", "timestamp",
        "sessionId", "payload"})
public class ResponseCreateTarget {

    @JsonProperty("exitCode")
    private String exitCode;
    @JsonProperty("timestamp")
    private long timestamp;
    @JsonProperty("sessionId")
    private String sessionId;
    @JsonProperty("payload")
    private ResponseCreateTargetPayload payload;

    public String getExitCode() {
        return exitCode;
    }

    public ResponseCreateTargetPayload getPayload() {
        return payload;
    }

    // Returns the payload's text, or "payload null" when the payload key was missing or null.
    @Override
    public String toString() {
        if (payload != null)
            return payload.toString();
        else
            return "payload null";
    }

    // Static factory for a new empty payload whose target is null and whose totaleQuote value is
    // 0.
    public static ResponseCreateTargetPayload EmptyPayload() {
        return new ResponseCreateTargetPayload();
    }
}
