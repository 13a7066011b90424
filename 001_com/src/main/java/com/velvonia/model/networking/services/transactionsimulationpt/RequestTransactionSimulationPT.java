/*
 * Top-level JSON body for a transaction simulation: Jackson writes it as an object whose single
 * "payload" key holds the RequestTransactionSimulationPTPayload, and unknown keys are ignored when
 * reading.
 */
package com.velvonia.model.networking.services.transactionsimulationpt;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RequestTransactionSimulationPT {

    @JsonProperty("payload")
    private RequestTransactionSimulationPTPayload payload;

    @JsonProperty("payload")
    public RequestTransactionSimulationPTPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestTransactionSimulationPTPayload payload) {
        this.payload = payload;
    }
}
