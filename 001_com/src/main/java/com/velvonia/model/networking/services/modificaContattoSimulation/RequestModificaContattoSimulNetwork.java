package com.velvonia.model.networking.services.modificaContattoSimulation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.modificaContatto.RequestModificaContattoPayload;

/**
 * Simulation of a contact change. It carries the same payload as the execution request; the merge
 * of contacts sends it with a null payload, which is then left out of the JSON.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestModificaContattoSimulNetwork {

    @JsonProperty("payload")
    private RequestModificaContattoPayload payload;

    public RequestModificaContattoSimulNetwork() {
    }

    @JsonProperty("payload")
    public RequestModificaContattoPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestModificaContattoPayload payload) {
        this.payload = payload;
    }
}
