/*
 * Top-level JSON body for the goal-migration call. The constructor wraps the given target array in
 * a payload object. Jackson then writes it as a single "payload" key, whose value holds the
 * targets under "obiettivi".
 */
package com.velvonia.model.networking.services.targetsPFM.postLogin.virtualTargets.migration;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "payload"
})
public class RequestVirtualTargetsMigration
{
    // =============================================================================================
    // CAMPI JACKSON
    // =============================================================================================

    @JsonProperty("payload")
    private RequestVirtualTargetsMigrationPayload payload;

    // =============================================================================================
    // COSTRUTTORI
    // =============================================================================================

    public RequestVirtualTargetsMigration(ResponseListTargetsPayload.Target[] targets)
    {
        // The payload is always built here and there is no setter, so for objects made by this
        // constructor the NON_NULL rule never drops "payload".
        payload = new RequestVirtualTargetsMigrationPayload(targets);
    }

    // =============================================================================================
    // GETTERS-SETTERS
    // =============================================================================================

    public RequestVirtualTargetsMigrationPayload getPayload()
    {
        return payload;
    }

    @Override
    public String toString()
    {
        // The payload class defines no toString, so this prints Object's default class-and-hash
        // text rather than the targets.
        return payload != null ? payload.toString() : "payload null";
    }
}
