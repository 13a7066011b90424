/*
 * Top-level request body for create pin, wrapping a PayloadCreatePin under the JSON key payload.
 * When the payload is null, the field is left out of the serialized JSON entirely.
 */
package com.velvonia.model.networking.services.createpin;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Generate request for create pin
 */

public class RequestCreatePin {

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("payload")
    @JsonPropertyOrder(value = {"payload"})
    private PayloadCreatePin payload;

    @JsonProperty("payload")
    public PayloadCreatePin getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(PayloadCreatePin payload) {
        this.payload = payload;
    }

}
