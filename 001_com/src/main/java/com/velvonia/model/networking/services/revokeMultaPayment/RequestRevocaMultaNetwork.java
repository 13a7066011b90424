/*
 * Wraps one RequestRevocaMultaPayload under a single top-level "payload" key for Jackson; because
 * of the NON_NULL rule, an unset payload is left out and the wrapper is written as an empty JSON
 * object.
 */
package com.velvonia.model.networking.services.revokeMultaPayment;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "payload"
})
public class RequestRevocaMultaNetwork {

    // This is the only field, so the payload class alone decides what the request body holds.
    @JsonProperty("payload")
    private RequestRevocaMultaPayload payload;

    @JsonProperty("payload")
    public RequestRevocaMultaPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestRevocaMultaPayload payload) {
        this.payload = payload;
    }


}
