/*
 * Top-level request envelope that places the request payload under the "payload" JSON key; the
 * service fills it, then serializes it before signing and encrypting.
 */
package com.velvonia.model.networking.services.getPortafoglio;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

public class RequestGetPortafoglio {

    @JsonProperty("payload")
    @JsonPropertyOrder("payload")
    private RequestGetPortafoglioPayload payload;

    public RequestGetPortafoglioPayload getPayload() {
        return payload;
    }

    public void setPayload(RequestGetPortafoglioPayload payload) {
        this.payload = payload;
    }

}
