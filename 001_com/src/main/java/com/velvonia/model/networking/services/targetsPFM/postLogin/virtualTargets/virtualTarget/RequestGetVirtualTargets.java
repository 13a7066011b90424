/*
 * Top-level JSON body for the goal-list call: it wraps the requested goal count in a payload
 * object that Jackson writes under the single key "payload".
 */
package com.velvonia.model.networking.services.targetsPFM.postLogin.virtualTargets.virtualTarget;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "payload"
})
public class RequestGetVirtualTargets
{
    // =============================================================================================
    // CAMPI JACKSON
    // =============================================================================================

    @JsonProperty("payload")
    private RequestGetVirtualTargetsPayload payload;

    // =============================================================================================
    // COSTRUTTORI
    // =============================================================================================

    public RequestGetVirtualTargets(int numGoals)
    {
        // Always set here and never replaced, since there is no setter, so NON_NULL never drops
        // "payload" for these objects.
        payload = new RequestGetVirtualTargetsPayload(numGoals);
    }

    // =============================================================================================
    // GETTERS-SETTERS
    // =============================================================================================

    public RequestGetVirtualTargetsPayload getPayload()
    {
        return payload;
    }

    @Override
    public String toString()
    {
        // The payload class has no toString, so this yields Object's default class-and-hash text,
        // not the field values.
        return payload != null ? payload.toString() : "payload null";
    }
}
