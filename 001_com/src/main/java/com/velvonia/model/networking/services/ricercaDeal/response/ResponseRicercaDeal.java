package com.velvonia.model.networking.services.ricercaDeal.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of the deal search, under "payload".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseRicercaDeal {

    @JsonProperty("payload")
    private ResponseRicercaDealPayload payload;

    public ResponseRicercaDeal() {
    }

    @JsonProperty("payload")
    public ResponseRicercaDealPayload getPayload() {
        return payload;
    }
}
