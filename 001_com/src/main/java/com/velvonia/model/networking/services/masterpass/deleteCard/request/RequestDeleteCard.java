/*
 * JSON request body for card deletion. Jackson writes a single payload field and, because of
 * NON_NULL inclusion, leaves that field out when it is null.
 */
package com.velvonia.model.networking.services.masterpass.deleteCard.request;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "payload"
})
public class RequestDeleteCard {

    @JsonProperty("payload")
    private RequestDeleteCardPayload payload;

    @JsonProperty("payload")
    public RequestDeleteCardPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestDeleteCardPayload payload) {
        this.payload = payload;
    }

}
