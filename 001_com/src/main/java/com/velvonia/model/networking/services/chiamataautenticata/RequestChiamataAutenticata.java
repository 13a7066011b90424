/*
 * Outer JSON envelope for both ServiceChiamataAutenticata requests, wrapping the payload bean
 * under the "payload" key.
 */
package com.velvonia.model.networking.services.chiamataautenticata;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * NON_NULL omits the key when payload is unset, so an empty request serializes as {}.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "payload"
})
public class RequestChiamataAutenticata {

    @JsonProperty("payload")
    private RequestChiamataAutenticataPayload payload;

    @JsonProperty("payload")
    public RequestChiamataAutenticataPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestChiamataAutenticataPayload payload) {
        this.payload = payload;
    }

}
