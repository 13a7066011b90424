package com.velvonia.model.networking.services.masterpass.getCheckoutInfo.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Reply of the checkout info call; the checkout data and the wallet sit in payload.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "payload"
})
public class ResponseGetCheckoutInfo {

    @JsonProperty("payload")
    private ResponseGetCheckoutInfoPayload payload;

    public ResponseGetCheckoutInfo() {
    }

    @JsonProperty("payload")
    public ResponseGetCheckoutInfoPayload getPayload() {
        return payload;
    }
}
