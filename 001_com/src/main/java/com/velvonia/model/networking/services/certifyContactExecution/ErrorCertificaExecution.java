/*
 * Error model for the certification-execution call. Jackson fills it from error bodies and skips
 * any unknown fields, and the service also builds it for HTTP and internal failures.
 */
package com.velvonia.model.networking.services.certifyContactExecution;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorCertificaExecution extends ErrorNetwork
{
    /**
     * This no-argument constructor lets Jackson create the object before it sets the fields from
     * JSON.
     */
    public ErrorCertificaExecution()
    {

    }

    public ErrorCertificaExecution(String message)
    {
        // GENERIC is the inherited code used when only a message is supplied.
        super(GENERIC, message);
    }

    public ErrorCertificaExecution(int code, String message)
    {
        super(code, message);
    }
}
