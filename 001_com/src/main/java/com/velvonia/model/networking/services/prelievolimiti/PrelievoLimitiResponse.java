package com.velvonia.model.networking.services.prelievolimiti;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply with the limits of the customer. The same object, with the edited values, is the body of
 * the limits change simulation.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PrelievoLimitiResponse {

    @JsonProperty("payload")
    private Payload payload;

    public PrelievoLimitiResponse() {
    }

    @JsonProperty("payload")
    public Payload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(Payload payload) {
        this.payload = payload;
    }
}
