/*
 * Error type that ServiceRiattivaDevice posts on its bus; the message-only constructor gives it
 * the ErrorNetwork.GENERIC code.
 */
package com.velvonia.model.networking.services.riattivadevice;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorRiattivaDevice extends ErrorNetwork
{
    public ErrorRiattivaDevice()
    {
        super();
    }

    public ErrorRiattivaDevice(int code, String message)
    {
        super(code, message);
    }

    public ErrorRiattivaDevice(String message) { super(ErrorNetwork.GENERIC, message); }
}
