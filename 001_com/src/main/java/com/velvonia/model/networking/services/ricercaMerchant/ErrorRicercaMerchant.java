/*
 * Error event for the merchant search call, carrying a code and a description; the one-argument
 * constructor uses the inherited GENERIC code.
 */
package com.velvonia.model.networking.services.ricercaMerchant;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

/**
 * Unknown JSON fields are skipped when parsing, so an error body with extra keys still maps.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorRicercaMerchant extends ErrorNetwork
{
    public ErrorRicercaMerchant()
    {
    }

    public ErrorRicercaMerchant(String description)
    {
        super(GENERIC, description);
    }

    public ErrorRicercaMerchant(int code, String description)
    {
        super(code, description);
    }
}
