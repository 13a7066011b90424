/*
 * Holds a RequestDeleteRibaPayload under a single "payload" JSON key; ServiceDeleteRiba serializes
 * this envelope with JacksonUtils, then encrypts and signs the resulting text.
 */
package com.velvonia.model.networking.services.riba.deleteriba;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonPropertyOrder("payload")
public class RequestDeleteRiba {

    @JsonProperty("payload")
    private RequestDeleteRibaPayload payload;

    @JsonProperty("payload")
    public RequestDeleteRibaPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestDeleteRibaPayload payload) {
        this.payload = payload;
    }

}
