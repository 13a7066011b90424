/*
 * Top-level body for checkout confirmation that places the payload object under the "payload" key;
 * under NON_NULL, a request whose payload was never set serializes to an empty object {}.
 */
package com.velvonia.model.networking.services.masterpass.checkoutConfirmation.request;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"payload"})
public class RequestCheckoutConfirmation {

    @JsonProperty("payload")
    private RequestCheckoutConfirmationPayload payload;


    @JsonProperty("payload")
    public RequestCheckoutConfirmationPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestCheckoutConfirmationPayload payload) {
        this.payload = payload;
    }

}
