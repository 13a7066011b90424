/*
 * Inner goal-list request fields: callFullFlowForTimelineGoals is always true because nothing
 * changes it, and numGoals is sent exactly as given, zero or negative included.
 */
package com.velvonia.model.networking.services.targetsPFM.postLogin.virtualTargets.virtualTarget;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RequestGetVirtualTargetsPayload
{
    @JsonProperty("callFullFlowForTimelineGoals")
    private boolean callFullFlowForTimelineGoals = true;

    @JsonProperty("numGoals")
    private int numGoals;

    public RequestGetVirtualTargetsPayload(int numGoals)
    {
        this.numGoals = numGoals;
    }
}
