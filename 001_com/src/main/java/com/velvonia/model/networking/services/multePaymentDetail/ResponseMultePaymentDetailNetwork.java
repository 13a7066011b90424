package com.velvonia.model.networking.services.multePaymentDetail;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Reply of the fine payment detail; the fine sits in payload.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "payload"
})
public class ResponseMultePaymentDetailNetwork {

    @JsonProperty("payload")
    private ResponseMultePaymentDetailPayload payload;

    public ResponseMultePaymentDetailNetwork() {
    }

    @JsonProperty("payload")
    public ResponseMultePaymentDetailPayload getPayload() {
        return payload;
    }
}
