/*
 * Jackson model for the payload of the step-2 reply, carrying a single PayloadApp under the key
 * "payloadApp". The field is null unless set, and a null value is omitted when the object is
 * written back to JSON.
 */
package com.velvonia.model.networking.services.prospect.attivaprospectstep2.response;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.prospect.PayloadApp;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "payloadApp"
})
public class ResponseAttivaProspectStep2Payload {

    @JsonProperty("payloadApp")
    private PayloadApp payloadApp;

    @JsonProperty("payloadApp")
    public PayloadApp getPayloadApp() {
        return payloadApp;
    }

    @JsonProperty("payloadApp")
    public void setPayloadApp(PayloadApp payloadApp) {
        this.payloadApp = payloadApp;
    }

}
