/*
 * Outer JSON envelope for the recuperaStatoUtente request. ServiceRecuperaStatoUtente serializes
 * it to {"payload": {...}}, then encrypts and signs that text. Under NON_NULL a null payload is
 * omitted, leaving {}.
 */
package com.velvonia.model.networking.services.recuperaStatoUtente;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "payload"
})

public class RequestRecuperaStatoUtenteNetwork {

    @JsonProperty("payload")
    private RequestRecuperaStatoUtentePayload payload;

    @JsonProperty("payload")
    public RequestRecuperaStatoUtentePayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestRecuperaStatoUtentePayload payload) {
        this.payload = payload;
    }

}
