/*
 * Top-level request envelope for first-access activation. NON_NULL drops a null payload, so an
 * unset payload serializes to {} and a set one is written under "payload".
 */
package com.velvonia.model.networking.services.attivaprimoaccesso;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "payload"
})
public class RequestAttivaPrimoAccesso {

    @JsonProperty("payload")
    private RequestAttivaPrimoAccessoPayload payload;

    @JsonProperty("payload")
    public RequestAttivaPrimoAccessoPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestAttivaPrimoAccessoPayload payload) {
        this.payload = payload;
    }
}
