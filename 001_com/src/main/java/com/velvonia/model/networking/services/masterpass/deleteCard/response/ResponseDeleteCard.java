/*
 * Top-level response for card deletion, read by Jackson from an object whose only mapped field is
 * payload. It is the event type posted on the bus when the call succeeds.
 */
package com.velvonia.model.networking.services.masterpass.deleteCard.response;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "payload"
})
public class ResponseDeleteCard {

    @JsonProperty("payload")
    private ResponseDeleteCardPayload payload;

    @JsonProperty("payload")
    public ResponseDeleteCardPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(ResponseDeleteCardPayload payload) {
        this.payload = payload;
    }

}
