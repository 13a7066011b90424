/*
 * Request envelope for the create-target call: the given Target from the target-list response is
 * wrapped in a payload and serialized under the "payload" key. The payload is final and always
 * created, so NON_NULL never omits it, although the Target inside may itself be null.
 */
package com.velvonia.model.networking.services.targetsPFM.postLogin.createTarget;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"payload"})
public class RequestCreateTarget {

    @JsonProperty("payload")
    private final RequestCreateTargetPayload payload;

    public RequestCreateTarget(ResponseListTargetsPayload.Target requestObiettivo) {
        this.payload = new RequestCreateTargetPayload(requestObiettivo);
    }

    public RequestCreateTargetPayload getPayload() {
        return payload;
    }

}
