/*
 * Wraps a RequestRevocaRibaPayload under a single "payload" JSON key, forming the outer body
 * Jackson reads and writes for this request; because of the NON_NULL rule, an instance whose
 * payload was never set serializes as {}.
 */
package com.velvonia.model.networking.services.revokeRibaPayment;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "payload"
})
public class RequestRevocaRibaNetwork {


    @JsonProperty("payload")
    private RequestRevocaRibaPayload payload;

    /**
     * No args constructor for use in serialization
     *
     */
    public RequestRevocaRibaNetwork() {
    }


    @JsonProperty("payload")
    public RequestRevocaRibaPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestRevocaRibaPayload payload) {
        this.payload = payload;
    }


}
