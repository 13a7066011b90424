package com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2B.simulation.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Simulation of a payment to a merchant, under "payload".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestBuyerPaymentSimulation {

    @JsonProperty("payload")
    private RequestBuyerPaymentSimulationPayload payload;

    public RequestBuyerPaymentSimulation() {
    }

    @JsonProperty("payload")
    public void setPayload(RequestBuyerPaymentSimulationPayload payload) {
        this.payload = payload;
    }
}
