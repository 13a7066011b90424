/*
 * Outer JSON envelope for the checkout-info request: Jackson writes it as an object with one key,
 * "payload", holding a RequestGetCheckoutInfoPayload, and leaves that key out while payload is
 * null.
 */
package com.velvonia.model.networking.services.masterpass.getCheckoutInfo.request;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "payload"
})
public class RequestGetCheckoutInfo {

    // Left unset, this object serializes as {}.
    @JsonProperty("payload")
    private RequestGetCheckoutInfoPayload payload;

    @JsonProperty("payload")
    public RequestGetCheckoutInfoPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestGetCheckoutInfoPayload payload) {
        this.payload = payload;
    }

}
