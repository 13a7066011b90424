/*
 * Top-level envelope of the pre-login get-targets response: Jackson fills the status fields and
 * the payload, which callers read through getPayload.
 */
package com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "exitCode",
    "timestamp",
    "sessionId",
    "payload"
})
public class ResponsePreLoginGetTargets implements Serializable {

    @JsonProperty("exitCode")
    private String exitCode;

    @JsonProperty("timestamp")
    private long timestamp;

    @JsonProperty("sessionId")
    private String sessionId;

    // Preset to an empty payload, so getPayload is non-null when the key is missing; an explicit
    // JSON null replaces it.
    @JsonProperty("payload")
    private ResponseListTargetsPayload payload = new ResponseListTargetsPayload();

    public ResponseListTargetsPayload getPayload() { return payload; }

    // ResponseListTargetsPayload has no toString of its own, so this yields Object's class@hash
    // form.
    @Override
    public String toString() { return payload != null ? payload.toString() : "payload null"; }
}
