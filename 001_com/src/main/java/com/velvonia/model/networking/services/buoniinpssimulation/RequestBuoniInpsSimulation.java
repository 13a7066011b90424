/*
 * Outer JSON envelope of the voucher simulation request. It nests the whole request body under one
 * "payload" key, which is its only property.
 */
package com.velvonia.model.networking.services.buoniinpssimulation;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonPropertyOrder("payload")
public class RequestBuoniInpsSimulation   {

    @JsonProperty("payload")
    private RequestBuoniInpsSimulationPayload payload;

    public RequestBuoniInpsSimulation() {
    }

    @JsonProperty("payload")
    public RequestBuoniInpsSimulationPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestBuoniInpsSimulationPayload payload) {
        this.payload = payload;
    }

}
