/*
 * Error model for the certification-simulation call. Jackson fills it from error bodies and
 * ignores unknown fields, and the service also builds it for HTTP and internal failures.
 */
package com.velvonia.model.networking.services.certifyContactSimulation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorCertificaSimulation extends ErrorNetwork
{
    /**
     * This no-argument constructor lets Jackson create the object before it sets the fields.
     */
    public ErrorCertificaSimulation()
    {

    }

    public ErrorCertificaSimulation(String message)
    {
        super(GENERIC, message);
    }

    public ErrorCertificaSimulation(int code, String message)
    {
        super(code, message);
    }
}
