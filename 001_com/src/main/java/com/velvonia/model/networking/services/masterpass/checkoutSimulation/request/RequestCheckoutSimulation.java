/*
 * Wraps the checkout simulation fields under a single "payload" key; this whole object is what
 * ServiceCheckoutSimulation serializes, encrypts and signs. A null payload is dropped, which gives
 * an empty JSON object.
 */
package com.velvonia.model.networking.services.masterpass.checkoutSimulation.request;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder(
        {
                "payload"
        }
)
public class RequestCheckoutSimulation
{
    @JsonProperty("payload")
    private RequestCheckoutSimulationPayload payload;

    /**
     *
     * @return The payload
     */
    @JsonProperty("payload")
    public RequestCheckoutSimulationPayload getPayload()
    {
        return payload;
    }

    /**
     *
     * @param payload The payload
     */
    @JsonProperty("payload")
    public void setPayload(RequestCheckoutSimulationPayload payload) {
        this.payload = payload;
    }
}
