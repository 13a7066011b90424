/*
 * Outer request envelope that places the execution payload under a single "payload" key.
 * ServiceCertificaExecution turns this object into JSON before signing and encrypting it.
 */
package com.velvonia.model.networking.services.certifyContactExecution;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

public class RequestCertificaExecNetwork
{
    @JsonProperty("payload")
    @JsonPropertyOrder("payload")
    private RequestCertificaExecPayload payload;
    /**
     * @return The payload
     */

    @JsonProperty("payload")
    public RequestCertificaExecPayload getPayload()
    {
        return payload;
    }

    /**
     * @param payload The payload
     */
    @JsonProperty("payload")
    public void setPayload(RequestCertificaExecPayload payload)
    {
        this.payload = payload;
    }
}
