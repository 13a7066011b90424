package com.velvonia.model.networking.services.targetsPFM.postLogin.achieveTarget;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The id of the target the customer reached.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestAchieveTargetPayload {

    @JsonProperty("targetId")
    private String targetId;

    public RequestAchieveTargetPayload() {
    }

    public RequestAchieveTargetPayload(String targetId) {
        this.targetId = targetId;
    }
}
