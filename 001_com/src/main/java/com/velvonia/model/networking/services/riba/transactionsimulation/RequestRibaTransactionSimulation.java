/*
 * Outer request body for the transaction simulation: Jackson writes a single "payload" object, and
 * the service turns this object into JSON before encrypting and signing it.
 */
package com.velvonia.model.networking.services.riba.transactionsimulation;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonPropertyOrder({
        "payload"
})
public class RequestRibaTransactionSimulation {

    @JsonProperty("payload")
    private RequestRibaTransactionSimulationPayload payload;

    @JsonProperty("payload")
    public RequestRibaTransactionSimulationPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestRibaTransactionSimulationPayload payload) {
        this.payload = payload;
    }

}
