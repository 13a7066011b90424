package com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2P.confirmation.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Confirmation of a simulated Jiffy payment, under "payload".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestPagamentoJiffyConfirmationNetwork {

    @JsonProperty("payload")
    private RequestPagamentoJiffyConfirmationPayload payload;

    public RequestPagamentoJiffyConfirmationNetwork() {
    }

    @JsonProperty("payload")
    public void setPayload(RequestPagamentoJiffyConfirmationPayload payload) {
        this.payload = payload;
    }
}
