/*
 * Envelope for the PIN-change request that ServiceModificaTuttiIPin serializes, signs and
 * encrypts; Jackson writes it as {"payload": {...}} with RequestModificaPinPayload nested inside.
 */
package com.velvonia.model.networking.services.modificatuttipin;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RequestModificaPin {

    @JsonProperty("payload")
    private RequestModificaPinPayload payload;

    /**
     * @return The payload
     */
    @JsonProperty("payload")
    public RequestModificaPinPayload getPayload() {
        return payload;
    }

    /**
     * @param payload The payload
     */
    @JsonProperty("payload")
    public void setPayload(RequestModificaPinPayload payload) {
        this.payload = payload;
    }
}
