/*
 * Inner payload for the migration body: it keeps the caller's target array reference, not a copy,
 * and Jackson writes it from the private field under the JSON name "obiettivi", with no getter
 * involved.
 */
package com.velvonia.model.networking.services.targetsPFM.postLogin.virtualTargets.migration;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;

public class RequestVirtualTargetsMigrationPayload
{
    // =============================================================================================
    // CAMPI JACKSON
    // =============================================================================================

    @JsonProperty("obiettivi")
    private ResponseListTargetsPayload.Target[] targets;

    public RequestVirtualTargetsMigrationPayload(ResponseListTargetsPayload.Target[] targets)
    {
        this.targets = targets;
    }
}
