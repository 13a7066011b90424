/*
 * Error event type for the goal-migration call: it carries an HTTP or internal code plus a message
 * to the network EventBus, using ErrorNetwork's fields and constants.
 */
package com.velvonia.model.networking.services.targetsPFM.postLogin.virtualTargets.migration;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorVirtualTargetsMigration extends ErrorNetwork
{
    // =============================================================================================
    // COSTRUTTORI
    // =============================================================================================

    public ErrorVirtualTargetsMigration(int httpCode, String description)
    {
        super(httpCode, description);
    }

    /**
     * With no HTTP code given, ErrorNetwork's GENERIC code fills that slot.
     */
    public ErrorVirtualTargetsMigration(String description)
    {
        super(GENERIC, description);
    }

    public ErrorVirtualTargetsMigration()
    {
    }
}
