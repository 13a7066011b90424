/*
 * Error event for the checkout simulation call, built from a code and a message through
 * ErrorNetwork; unknown JSON fields are skipped when an error body is parsed into it.
 */
package com.velvonia.model.networking.services.masterpass.checkoutSimulation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorCheckoutSimulation extends ErrorNetwork
{
    public ErrorCheckoutSimulation()
    {
        super();
    }

    public ErrorCheckoutSimulation(String message)
    {
        super(GENERIC, message);
    }

    public ErrorCheckoutSimulation(int codiceErrore, String message)
    {
        super(codiceErrore, message);
    }
}
