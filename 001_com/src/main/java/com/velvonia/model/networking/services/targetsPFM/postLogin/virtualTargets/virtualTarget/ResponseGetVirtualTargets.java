/*
 * Reply model for the goal-list call, filled by Jackson from the server JSON with unknown keys
 * skipped; of its four fields only the payload, holding the lifeGoals array, has a getter.
 */
package com.velvonia.model.networking.services.targetsPFM.postLogin.virtualTargets.virtualTarget;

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
public class ResponseGetVirtualTargets
{
    // =============================================================================================
    // CAMPI JACKSON
    // =============================================================================================

    @JsonProperty("exitCode")
    private String exitCode;

    // Primitive long, so a reply lacking "timestamp" leaves 0 here, not null.
    @JsonProperty("timestamp")
    private long timestamp;

    @JsonProperty("sessionId")
    private String sessionId;

    @JsonProperty("payload")
    private ResponseListVirtualTargetsPayload payload;

    // =============================================================================================
    // COSTRUTTORI
    // =============================================================================================

    public ResponseGetVirtualTargets()
    {
    }

    // Creates a new empty payload, with lifeGoals null, on each call; it is not stored in any
    // response object.
    public static ResponseListVirtualTargetsPayload EmptyPayload() {
        return new ResponseListVirtualTargetsPayload();
    }

    // =============================================================================================
    // GETTERS-SETTERS
    // =============================================================================================

    public ResponseListVirtualTargetsPayload getPayload()
    {
        return payload;
    }

    @Override
    public String toString()
    {
        // Falls back to a fixed marker when the reply had no payload; otherwise the payload class,
        // lacking its own toString, prints Object's default text.
        return payload != null ? payload.toString() : "payload null";
    }
}
