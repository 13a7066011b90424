/*
 * Outer request body that Jackson serializes as a single payload key wrapping the contact id; the
 * list service builds one per contact, then signs and encrypts its JSON text.
 */
package com.velvonia.model.networking.services.eliminaContatto;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Request del servizio eliminaContatto
 */

public class RequestEliminaContattoNetwork {

    /**
     * NON_NULL drops the payload key from the JSON entirely while it is unset.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("payload")
    @JsonPropertyOrder({"payload"})
    private RequestEliminaContattoPayload payload;

    /**
     * @return The payload
     */
    @JsonProperty("payload")
    public RequestEliminaContattoPayload getPayload() {
        return payload;
    }

    /**
     * @param payload The payload
     */
    @JsonProperty("payload")
    public void setPayload(RequestEliminaContattoPayload payload) {
        this.payload = payload;
    }
}
