/*
 * Payload for the create-target request. It places a Target object, reused from the target-list
 * response, under the JSON key "obiettivo", so the new target is described by the same structure
 * the list returns.
 */
package com.velvonia.model.networking.services.targetsPFM.postLogin.createTarget;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RequestCreateTargetPayload {
    @JsonProperty("obiettivo")
    private ResponseListTargetsPayload.Target target;

    public ResponseListTargetsPayload.Target getTarget() {
        return target;
    }

    /**
     * The setter can replace the target after construction; serialization writes whatever target
     * is set when toJson runs.
     */
    public void setTarget(ResponseListTargetsPayload.Target target) {
        this.target = target;
    }

    /**
     * Stores the reference as given, without copying it or checking it.
     */
    public RequestCreateTargetPayload(ResponseListTargetsPayload.Target obiettivo){
        this.target = obiettivo;
    }

    /**
     * Debug text built from the target's own toString.
     */
    @Override
    public String toString() {
        return "ClassPojo [ target= " + target.toString() + "]";
    }
}
