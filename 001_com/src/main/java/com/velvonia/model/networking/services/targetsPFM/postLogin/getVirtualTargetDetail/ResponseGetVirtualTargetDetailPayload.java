package com.velvonia.model.networking.services.targetsPFM.postLogin.getVirtualTargetDetail;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.targetsPFM.postLogin.virtualTargets.virtualTarget.ResponseListVirtualTargetsPayload;

/**
 * The virtual target, as in the list of the customer's goals.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseGetVirtualTargetDetailPayload {

    @JsonProperty("target")
    private ResponseListVirtualTargetsPayload.LifeGoal target;

    public ResponseGetVirtualTargetDetailPayload() {
    }

    @JsonProperty("target")
    public ResponseListVirtualTargetsPayload.LifeGoal getTarget() {
        return target;
    }
}
