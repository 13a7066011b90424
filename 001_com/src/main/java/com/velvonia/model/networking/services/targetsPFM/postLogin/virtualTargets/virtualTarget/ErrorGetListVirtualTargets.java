/*
 * Error event type for the goal-list call, carrying a code and message through ErrorNetwork to the
 * network EventBus.
 */
package com.velvonia.model.networking.services.targetsPFM.postLogin.virtualTargets.virtualTarget;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorGetListVirtualTargets extends ErrorNetwork
{
    // =============================================================================================
    // COSTRUTTORI
    // =============================================================================================

    public ErrorGetListVirtualTargets(int httpCode, String description)
    {
        super(httpCode, description);
    }

    /**
     * With no HTTP code given, ErrorNetwork's GENERIC code is used.
     */
    public ErrorGetListVirtualTargets(String description)
    {
        super(GENERIC, description);
    }

    public ErrorGetListVirtualTargets()
    {
    }
}
