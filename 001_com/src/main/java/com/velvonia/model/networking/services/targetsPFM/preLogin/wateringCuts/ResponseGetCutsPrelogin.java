/*
 * Top-level JSON reply of the cuts request, which Jackson fills through the no-argument
 * constructor. exitCode, sessionId and timestamp are stored, but only the payload is exposed.
 */
package com.velvonia.model.networking.services.targetsPFM.preLogin.wateringCuts;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({"exitCode","timestamp","sessionId","payload"})
public class ResponseGetCutsPrelogin {

    @JsonProperty("payload")
    private ResponseGetCutsPreloginPayload payload;

    @JsonProperty("exitCode")
    private String exitCode;

    @JsonProperty("sessionId")
    private String sessionId;

    // A primitive long, so it stays 0 when the reply has no timestamp.
    @JsonProperty("timestamp")
    private long timestamp;

    public ResponseGetCutsPrelogin()
    { }

    public ResponseGetCutsPreloginPayload getPayload() { return payload; }

    @Override
    public String toString() {
        return (payload != null) ? payload.toString() : "payload null";
    }

    // Returns a new payload whose cut list is null, without touching any reply.
    public static ResponseGetCutsPreloginPayload EmptyPayload() {
        return new ResponseGetCutsPreloginPayload();
    }
}
