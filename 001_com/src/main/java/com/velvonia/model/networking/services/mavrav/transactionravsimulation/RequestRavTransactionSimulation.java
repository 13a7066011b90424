/*
 * Request body for the RAV transaction simulation: a JSON object with a single payload field, plus
 * a static check that both the request and its payload are present.
 */
package com.velvonia.model.networking.services.mavrav.transactionravsimulation;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonPropertyOrder({
        "payload"
})
public class RequestRavTransactionSimulation
{

    @JsonProperty("payload")
    private RequestRavTransactionSimulationPayload payload;

    public RequestRavTransactionSimulation()
    {
    }


    /**
     * 
     * @return
     *     The payload
     */
    @JsonProperty("payload")
    public RequestRavTransactionSimulationPayload getPayload() {
        return payload;
    }

    /**
     * 
     * @param payload
     *     The payload
     */
    @JsonProperty("payload")
    public void setPayload(RequestRavTransactionSimulationPayload payload) {
        this.payload = payload;
    }


    // Returns true only when object is non-null and has a non-null payload; for example, a new
    // RequestRavTransactionSimulation whose setPayload was never called gives false.
    public static boolean isSafeAccess(RequestRavTransactionSimulation object)
    {
        boolean safe = true;

        if (object != null)
        {
            if (object.getPayload() == null)
                safe = false;
        }
        else
            safe = false;

        return safe;
    }
}
