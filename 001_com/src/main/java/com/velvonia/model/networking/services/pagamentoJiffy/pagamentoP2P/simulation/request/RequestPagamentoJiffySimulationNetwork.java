package com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2P.simulation.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Simulation of a Jiffy payment to a contact, under "payload".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestPagamentoJiffySimulationNetwork {

    @JsonProperty("payload")
    private RequestPagamentoJiffySimulationPayload payload;

    public RequestPagamentoJiffySimulationNetwork() {
    }

    @JsonProperty("payload")
    public void setPayload(RequestPagamentoJiffySimulationPayload payload) {
        this.payload = payload;
    }
}
