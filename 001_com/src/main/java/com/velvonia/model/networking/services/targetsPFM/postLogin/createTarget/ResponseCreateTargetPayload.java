/*
 * Payload of the create-target response. The created Target, in the structure shared with the
 * target-list response, comes under "obiettivo", and a long under "totaleQuote" is held in the
 * differently named Java field totalShareInProgress.
 */
package com.velvonia.model.networking.services.targetsPFM.postLogin.createTarget;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseCreateTargetPayload {
    @JsonProperty("obiettivo")
    private ResponseListTargetsPayload.Target target;

    /**
     * A primitive long, so a missing "totaleQuote" stays 0 and cannot be told apart from an
     * explicit 0.
     */
    @JsonProperty("totaleQuote")
    private long totalShareInProgress;

    public ResponseListTargetsPayload.Target getTarget() {
        return target;
    }

    public void setTarget(ResponseListTargetsPayload.Target target) {
        this.target = target;
    }

    public long getTotalShareInProgress() {return totalShareInProgress;}

    public void setTotalShareInProgress(long totalShareInProgress) {
        this.totalShareInProgress = totalShareInProgress;
    }

    /**
     * Uses string concatenation, so a null target prints as "null", as in "ClassPojo [ target =
     * null,totalShareInProgress = 0 ]".
     */
    @Override
    public String toString() {
        return "ClassPojo [ target = " +target+ ",totalShareInProgress = " + totalShareInProgress + " ]";
    }
}
