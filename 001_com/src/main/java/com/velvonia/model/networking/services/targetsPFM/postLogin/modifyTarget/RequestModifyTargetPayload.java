/*
 * Inner body of the target-update request, which puts the Target from the targets list response
 * under the "obiettivo" key; its setter lets the target be swapped before serialization.
 */
package com.velvonia.model.networking.services.targetsPFM.postLogin.modifyTarget;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RequestModifyTargetPayload {

    @JsonProperty("obiettivo")
    private ResponseListTargetsPayload.Target target;

    public ResponseListTargetsPayload.Target getTarget() {
        return target;
    }

    public void setTarget(ResponseListTargetsPayload.Target target) {
        this.target = target;
    }

    public RequestModifyTargetPayload(ResponseListTargetsPayload.Target target) {
        this.target = target;
    }

    @Override
    public String toString()
    {
        // Throws NullPointerException when target is null, because toString is called on it
        // directly.
        return "ClassPojo [target = "+target.toString()+"]";
    }




}
