/*
 * Envelope placing a RequestRevocaRavPayload under the single "payload" key; with NON_NULL, an
 * unset payload produces an empty JSON object.
 */
package com.velvonia.model.networking.services.revokeRavPayment;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "payload"
})
public class RequestRevocaRavNetwork {

    // The setter stores the caller's instance by reference, not a copy.
    @JsonProperty("payload")
    private RequestRevocaRavPayload payload;

    @JsonProperty("payload")
    public RequestRevocaRavPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestRevocaRavPayload payload) {
        this.payload = payload;
    }


}
