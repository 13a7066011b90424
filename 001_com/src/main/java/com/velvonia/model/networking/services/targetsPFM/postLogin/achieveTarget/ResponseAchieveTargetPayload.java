package com.velvonia.model.networking.services.targetsPFM.postLogin.achieveTarget;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Payload of the reply to a reached target. The screens only need the reply, so no field is
 * mapped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseAchieveTargetPayload {

    public ResponseAchieveTargetPayload() {
    }
}
