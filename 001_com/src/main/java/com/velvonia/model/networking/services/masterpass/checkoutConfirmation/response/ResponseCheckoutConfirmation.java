package com.velvonia.model.networking.services.masterpass.checkoutConfirmation.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Reply of the Masterpass checkout confirmation; the outcome of the payment sits in payload.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "payload"
})
public class ResponseCheckoutConfirmation {

    @JsonProperty("payload")
    private ResponseCheckoutConfirmationPayload payload;

    public ResponseCheckoutConfirmation() {
    }

    @JsonProperty("payload")
    public ResponseCheckoutConfirmationPayload getPayload() {
        return payload;
    }
}
