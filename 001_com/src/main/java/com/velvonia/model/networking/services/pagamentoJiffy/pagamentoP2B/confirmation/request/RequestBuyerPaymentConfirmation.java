package com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2B.confirmation.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Confirmation of a simulated payment to a merchant, under "payload".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestBuyerPaymentConfirmation {

    @JsonProperty("payload")
    private RequestBuyerPaymentConfirmationPayload payload;

    public RequestBuyerPaymentConfirmation() {
    }

    @JsonProperty("payload")
    public void setPayload(RequestBuyerPaymentConfirmationPayload payload) {
        this.payload = payload;
    }
}
