/*
 * Envelope that nests a RequestRevocaBonificoPayload under the single "payload" key. The NON_NULL
 * rule means an unset payload yields an empty JSON object.
 */
package com.velvonia.model.networking.services.revokePayment;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "payload"
})
public class RequestRevocaBonificoNetwork {

    // The setter keeps the caller's payload instance by reference, so changes made to it later
    // still appear when the envelope is serialized.
    @JsonProperty("payload")
    private RequestRevocaBonificoPayload payload;

    @JsonProperty("payload")
    public RequestRevocaBonificoPayload getPayload() {
        return this.payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestRevocaBonificoPayload payload) {
        this.payload = payload;
    }
}
