/*
 * Jackson request body that wraps one payload object under the key "payload"; with NON_NULL
 * inclusion the key is left out entirely while no payload has been set.
 */
package com.velvonia.model.networking.services.masterpass.pagaOra.request;

import com.fasterxml.jackson.annotation.JsonProperty;

@com.fasterxml.jackson.annotation.JsonInclude(com.fasterxml.jackson.annotation.JsonInclude.Include.NON_NULL)
@com.fasterxml.jackson.annotation.JsonPropertyOrder({
        "payload"
})

public class RequestPagaOra {

    @JsonProperty("payload")
    private RequestPagaOraPayload payload;

    @JsonProperty("payload")
    public RequestPagaOraPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestPagaOraPayload payload) {
        this.payload = payload;
    }
}
