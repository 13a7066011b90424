/*
 * Outer JSON envelope for the target-update request: it wraps the given Target in a payload
 * object, written under "payload", and leaves out null values.
 */
package com.velvonia.model.networking.services.targetsPFM.postLogin.modifyTarget;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;

@JsonInclude(value = JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"payload"})
public class RequestModifyTarget {

    @JsonProperty("payload")
    private final RequestModifyTargetPayload payload;

    // The payload stores the Target by reference, so changes to it before serialization show up in
    // the JSON that is sent.
    public RequestModifyTarget(ResponseListTargetsPayload.Target target){
        payload = new RequestModifyTargetPayload(target);
    }

    public RequestModifyTargetPayload getPayload ()
    {
        return payload;
    }
}
