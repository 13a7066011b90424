/*
 * JSON envelope for the recuperaFasceOrarie request. Jackson writes it as {"payload": {...}}, and
 * ServiceRecuperaFasceOrarie turns that string into the encrypted, signed body. Under NON_NULL a
 * null payload is left out, so the envelope becomes {}.
 */
package com.velvonia.model.networking.services.recuperaFasceOrarie;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Request della chiamata di recupero fasce orarie.
 */

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "payload",

})

public class RequestRecuperaFasceOrarieNetwork {

    @JsonProperty("payload")
    //payload
    private RequestRecuperaFasceOrariePayload payload;

    /**
     *
     * @return
     *        payload
     *
     */
    @JsonProperty("payload")
    public RequestRecuperaFasceOrariePayload getPayload() {
        return payload;
    }

    /**
     *
     * @param payload
     *        payload

     */
    @JsonProperty("payload")
    public void setPayload(RequestRecuperaFasceOrariePayload payload) {
        this.payload = payload;
    }

}
