/*
 * Wraps the revoke-MAV request payload under one "payload" key, so Jackson writes {"payload":
 * {...}}. Class-level NON_NULL drops that key when payload is null, which leaves {}.
 */
package com.velvonia.model.networking.services.revokeMavPayment;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder("payload")
public class RequestRevocaMavNetwork {
    @JsonProperty("payload")
    private RequestRevocaMavPayload payload;


    /**
     * Ritorna payload
     *
     * @return payload
     */
    @JsonProperty("payload")
    public RequestRevocaMavPayload getPayload() {
        return payload;
    }

    /**
     * Imposta payload
     *
     * @param payload payload da impostare
     */
    @JsonProperty("payload")
    public void setPayload(RequestRevocaMavPayload payload) {
        // Stores the reference as given, so later changes to that payload object show up when this
        // wrapper is serialized.
        this.payload = payload;
    }

}
