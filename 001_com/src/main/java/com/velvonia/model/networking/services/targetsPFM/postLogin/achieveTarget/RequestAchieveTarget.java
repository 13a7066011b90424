/*
 * Request envelope for the achieve-target call, serialized as {"payload": ...} around a payload
 * built from the target id. The payload is final and set only in the constructor, so it is never
 * null and the NON_NULL rule never drops it.
 */
package com.velvonia.model.networking.services.targetsPFM.postLogin.achieveTarget;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"payload"})
public class RequestAchieveTarget {

    @JsonProperty("payload")
    private final RequestAchieveTargetPayload payload;

    public RequestAchieveTarget(String targetId) {
        this.payload = new RequestAchieveTargetPayload(targetId);
    }

    public RequestAchieveTargetPayload getPayload() {
        return payload;
    }
}
