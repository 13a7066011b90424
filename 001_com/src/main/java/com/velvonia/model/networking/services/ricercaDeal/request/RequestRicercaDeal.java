package com.velvonia.model.networking.services.ricercaDeal.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Search of the deals near the customer, under "payload".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestRicercaDeal {

    @JsonProperty("payload")
    private RequestRicercaDealPayload payload;

    public RequestRicercaDeal() {
    }

    @JsonProperty("payload")
    public void setPayload(RequestRicercaDealPayload payload) {
        this.payload = payload;
    }
}
