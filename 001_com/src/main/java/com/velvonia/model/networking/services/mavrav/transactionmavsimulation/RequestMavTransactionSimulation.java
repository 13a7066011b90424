/*
 * Request body for the MAV simulation call; its fields sit under a single "payload" JSON property.
 */
package com.velvonia.model.networking.services.mavrav.transactionmavsimulation;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonPropertyOrder({ "payload" })
public class RequestMavTransactionSimulation  {

    @JsonProperty("payload")
    private RequestMavTransactionSimulationPayload payload;

    @JsonProperty("payload")
    public RequestMavTransactionSimulationPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestMavTransactionSimulationPayload payload) {
        this.payload = payload;
    }

    // True only when both the request and its payload are non-null, so callers can then read
    // payload fields without another null check.
    public static boolean isSafeAccess(final RequestMavTransactionSimulation pRequest) {
        return pRequest != null && pRequest.getPayload() != null;
    }

}
