/*
 * Wraps the request body under a single "payload" JSON key; under the NON_NULL rule a null payload
 * is dropped, so the result is an empty JSON object.
 */
package com.velvonia.model.networking.services.prelevaAnteprimaPrestiti;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Classe model per la richiesta dell'anteprima dei prestiti
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"payload"})
public class RequestPrelevaAnteprimaPrestiti {

    @JsonProperty("payload")
    private RequestPrelevaAnteprimaPrestitiPayload payload;

    public RequestPrelevaAnteprimaPrestitiPayload getPayload() {
        return payload;
    }

    public void setPayload(RequestPrelevaAnteprimaPrestitiPayload payload) {
        this.payload = payload;
    }
}
