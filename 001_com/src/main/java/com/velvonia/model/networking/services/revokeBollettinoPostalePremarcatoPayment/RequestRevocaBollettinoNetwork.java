/*
 * Wraps a RequestRevocaBollettinoPayload under a single "payload" key, so the serialized body has
 * the form {"payload": {...}}. With NON_NULL, a null payload serializes as the empty object {}.
 */
package com.velvonia.model.networking.services.revokeBollettinoPostalePremarcatoPayment;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "payload"
})
public class RequestRevocaBollettinoNetwork {

    @JsonProperty("payload")
    private RequestRevocaBollettinoPayload payload;

    /**
     *
     * @return
     * The payload
     */
    @JsonProperty("payload")
    public RequestRevocaBollettinoPayload getPayload() {
        return payload;
    }

    /**
     *
     * @param payload
     * The payload
     */
    @JsonProperty("payload")
    public void setPayload(RequestRevocaBollettinoPayload payload) {
        this.payload = payload;
    }

}
