/*
 * Outgoing request body for the disattivatuttiricordamiweb call. It holds a single payload object
 * that Jackson writes under the JSON key "payload", before the service signs and encrypts the
 * JSON.
 */
package com.velvonia.model.networking.services.disattivatuttiricordamiweb;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RequestDisattivaTuttiRicordamiWeb {

    @JsonProperty("payload")
    private RequestDisattivaTuttiRicordamiWebPayload payload;

    /**
     *
     * @return
     * The payload
     */
    @JsonProperty("payload")
    public RequestDisattivaTuttiRicordamiWebPayload getPayload() {
        return payload;
    }

    /**
     *
     * @param payload
     * The payload
     */
    @JsonProperty("payload")
    public void setPayload(RequestDisattivaTuttiRicordamiWebPayload payload) {
        this.payload = payload;
    }

}
