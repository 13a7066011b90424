/*
 * Request envelope for adding an address-book contact: the service serializes this wrapper, and
 * Jackson writes its one payload object under the key payload.
 */
package com.velvonia.model.networking.services.aggiungiContatto;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

public class RequestAggiungiContattoNetwork {
    @JsonProperty("payload")
    @JsonPropertyOrder("payload")
    private RequestAggiungiContattoPayload payload;

    @JsonProperty("payload")
    public RequestAggiungiContattoPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestAggiungiContattoPayload payload) {
        this.payload = payload;
    }


}
