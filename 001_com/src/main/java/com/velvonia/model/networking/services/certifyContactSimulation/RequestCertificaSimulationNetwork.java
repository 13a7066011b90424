/*
 * Outer envelope for the simulation request, holding PayloadCertificaSimulation under "payload".
 * ServiceCertificaSimulation builds it from a contact, then serializes, signs and encrypts it.
 */
package com.velvonia.model.networking.services.certifyContactSimulation;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

public class RequestCertificaSimulationNetwork
{
    @JsonProperty("payload")
    @JsonPropertyOrder("payload")
    private PayloadCertificaSimulation payload;

    /**
     * @return The payload
     */
    @JsonProperty("payload")
    public PayloadCertificaSimulation getPayload()
    {
        return payload;
    }

    /**
     * @param payload The payload
     */
    @JsonProperty("payload")
    public void setPayload(PayloadCertificaSimulation payload)
    {
        this.payload = payload;
    }
}
