/*
 * Top-level JSON reply of the watering request, which Jackson fills through the no-argument
 * constructor and the annotated fields. Unknown keys are skipped, and only the payload is exposed
 * to callers.
 */
package com.velvonia.model.networking.services.targetsPFM.preLogin.watering;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"exitCode","timestamp","sessionId","payload"})
public class ResponseWateringTargetPrelogin {

    @JsonProperty("payload")
    private ResponseWateringTargetPreloginPayload payload;

    @JsonProperty("exitCode")
    private String exitCode;

    @JsonProperty("sessionId")
    private String sessionId;

    @JsonProperty("timestamp")
    private long timestamp;

    public ResponseWateringTargetPrelogin()
    { }

    public ResponseWateringTargetPreloginPayload getPayload() { return payload; }

    @Override
    public String toString() {
        // Prints the payload's own summary, or "payload null" when the reply carried no payload.
        return (payload != null) ? payload.toString() : "payload null";
    }

    // Builds a new payload whose fields are all null. It does not read or change any reply.
    public static ResponseWateringTargetPreloginPayload EmptyPayload() {
        return new ResponseWateringTargetPreloginPayload();
    }
}
