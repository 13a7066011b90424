/*
 * Nests a RequestInsertNewRibaPayload under the single "payload" key; ServiceInsertNewRiba
 * serializes this envelope to JSON and then encrypts and signs that text.
 */
package com.velvonia.model.networking.services.riba.insertnewriba;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonPropertyOrder("payload")
public class RequestInsertNewRiba {
    @JsonProperty("payload")
    private RequestInsertNewRibaPayload payload;

    @JsonProperty("payload")
    public RequestInsertNewRibaPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestInsertNewRibaPayload payload) {
        this.payload = payload;
    }

}
