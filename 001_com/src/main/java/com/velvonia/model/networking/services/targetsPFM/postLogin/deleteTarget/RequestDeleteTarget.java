/*
 * Wraps the delete-target payload in an outer object, so Jackson writes the payload under a single
 * "payload" key. The payload is built once from a listed target, and the final field keeps that
 * same payload object for the wrapper's whole life.
 */
package com.velvonia.model.networking.services.targetsPFM.postLogin.deleteTarget;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"payload"})
public class RequestDeleteTarget
{
    @JsonProperty("payload")
    private final RequestDeleteTargetPayload payload;

    // The target must not be null, because the payload constructor calls its getters straight
    // away.
    public RequestDeleteTarget(ResponseListTargetsPayload.Target target)
    {
        payload = new RequestDeleteTargetPayload(target);
    }

    public RequestDeleteTargetPayload getPayload()
    {
        return payload;
    }
}
