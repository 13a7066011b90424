/*
 * Top-level JSON body for the prelogin watering request. It wraps one payload object under the
 * "payload" key, and the constructor passes all four arguments straight to that payload, which
 * decides how the targets are labelled.
 */
package com.velvonia.model.networking.services.targetsPFM.preLogin.watering;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;

import java.math.BigDecimal;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"payload"})
public class RequestWateringTargetPrelogin{


    @JsonProperty("payload")
    private final RequestWateringTargetPreloginPayload payload;


    public RequestWateringTargetPrelogin(ResponseListTargetsPayload.Target[] listTargets, BigDecimal valueToWatering, String reportCode, Integer reportType)
    {
        payload = new RequestWateringTargetPreloginPayload(listTargets, valueToWatering, reportCode, reportType);
    }

    public RequestWateringTargetPreloginPayload getPayload()
    {
        return payload;
    }
}
