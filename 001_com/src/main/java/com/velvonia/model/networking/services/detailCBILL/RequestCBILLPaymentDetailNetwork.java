package com.velvonia.model.networking.services.detailCBILL;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Request of the detail of a revocable CBILL payment.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "payload"
})
public class RequestCBILLPaymentDetailNetwork {

    @JsonProperty("payload")
    private RequestDetailCBILLPayload payload;

    public void setPayload(RequestDetailCBILLPayload payload) {
        this.payload = payload;
    }
}
