/*
 * Outer JSON envelope for the payment calendar request, which wraps the payload under a single
 * payload key.
 */
package com.velvonia.model.networking.services.getpaymentcalendar;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonPropertyOrder({
        "payload"
})

public class RequestGetPaymentCalendar {

    // Null until setPayload is called. The service sets it before it serializes the request.
    @JsonProperty("payload")
    private RequestGetPaymentCalendarPayload payload;


    @JsonProperty("payload")
    public RequestGetPaymentCalendarPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestGetPaymentCalendarPayload payload) {
        this.payload = payload;
    }
}
