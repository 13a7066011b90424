/*
 * Reply model for the migration call, filled by Jackson from the server JSON with unknown keys
 * skipped; only the payload is readable from outside, since exitCode, timestamp and sessionId have
 * no getters.
 */
package com.velvonia.model.networking.services.targetsPFM.postLogin.virtualTargets.migration;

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
public class ResponseVirtualTargetsMigration
{
    // =============================================================================================
    // CAMPI JACKSON
    // =============================================================================================

    @JsonProperty("exitCode")
    private String exitCode;

    // Primitive long, so a reply without "timestamp" leaves it at 0 rather than null.
    @JsonProperty("timestamp")
    private long timestamp;

    @JsonProperty("sessionId")
    private String sessionId;

    @JsonProperty("payload")
    private ResponseVirtualTargetsMigrationPayload payload;

    // =============================================================================================
    // COSTRUTTORI
    // =============================================================================================

    public ResponseVirtualTargetsMigration()
    {
    }

    // Returns a fresh empty payload object on each call; it is not stored in any response, so
    // getPayload() on a parsed reply is unaffected.
    public static ResponseVirtualTargetsMigrationPayload EmptyPayload() {
        return new ResponseVirtualTargetsMigrationPayload();
    }

    // =============================================================================================
    // GETTERS-SETTERS
    // =============================================================================================

    public ResponseVirtualTargetsMigrationPayload getPayload()
    {
        return payload;
    }

    @Override
    public String toString()
    {
        // A null payload, as when the reply lacked one, prints a fixed marker instead of throwing.
        return payload != null ? payload.toString() : "payload null";
    }
}
