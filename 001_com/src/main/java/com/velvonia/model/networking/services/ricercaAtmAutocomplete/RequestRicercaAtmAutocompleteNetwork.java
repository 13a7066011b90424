/*
 * Request envelope serialized by Jackson with one payload object; because null fields are omitted,
 * a request whose payload is never set is written as an empty JSON object.
 */
package com.velvonia.model.networking.services.ricercaAtmAutocomplete;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "payload"
})
public class RequestRicercaAtmAutocompleteNetwork {
    // Serialized into the JSON text that the service signs and then encrypts as the request body.
    @JsonProperty("payload")
    private RequestRicercaAtmAutocompletePayload payload;

    /**
     * @return The payload
     */
    @JsonProperty("payload")
    public RequestRicercaAtmAutocompletePayload getPayload() {
        return payload;
    }

    /**
     * @param payload The payload
     */
    @JsonProperty("payload")
    public void setPayload(RequestRicercaAtmAutocompletePayload payload) {
        this.payload = payload;
    }
}
