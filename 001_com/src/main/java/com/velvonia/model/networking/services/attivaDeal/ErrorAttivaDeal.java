/*
 * Error event type for the deal-activation call, posted on the event bus as a subclass of
 * ErrorNetwork.
 */
package com.velvonia.model.networking.services.attivaDeal;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorAttivaDeal extends ErrorNetwork
{
    public ErrorAttivaDeal()
    {
        super();
    }
    public ErrorAttivaDeal(int code, String message)
    {
        super(code, message);
    }
    /**
     * An error built from a message alone gets the GENERIC code.
     */
    public ErrorAttivaDeal(String message)
    {
        super(ErrorNetwork.GENERIC, message);
    }
}
