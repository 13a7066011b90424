/*
 * Error event for target deletion. ServiceDeleteTarget builds it from a code and a message; the
 * description-only constructor uses the inherited GENERIC code instead.
 */
package com.velvonia.model.networking.services.targetsPFM.postLogin.deleteTarget;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorDeleteTarget extends ErrorNetwork
{
    public ErrorDeleteTarget()
    {

    }

    public ErrorDeleteTarget(final int code, final String description)
    {
        super(code, description);
    }

    public ErrorDeleteTarget(final String description)
    {
        super(GENERIC, description);
    }

}
