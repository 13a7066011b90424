/*
 * Top-level request body: a JSON object whose single key payload holds a
 * RequestRevocaBonificoEsteroPayload. With NON_NULL, an instance whose payload was never set
 * serializes as {}.
 */
package com.velvonia.model.networking.services.revokeInPayment;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "payload"
})
public class RequestRevocaBonificoEsteroNetwork {

    @JsonProperty("payload")
    private RequestRevocaBonificoEsteroPayload payload;

    @JsonProperty("payload")
    public RequestRevocaBonificoEsteroPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestRevocaBonificoEsteroPayload payload) {
        this.payload = payload;
    }

}
