/*
 * Wraps the request filter under a single "payload" key; the agenda services serialize this object
 * to JSON before signing and encrypting it.
 */
package com.velvonia.model.networking.services.agendaeventlist;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

public class RequestEventList {

    @JsonProperty("payload")
    @JsonPropertyOrder("payload")
    private RequestEventListPayload payload;

    @JsonProperty("payload")
    public RequestEventListPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestEventListPayload payload) {
        this.payload = payload;
    }
}
