/*
 * Wraps the loan detail request under a single "payload" key, which Jackson leaves out of the JSON
 * when the payload is null.
 */
package com.velvonia.model.networking.services.dettaglioPrestito;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "payload"
})
public class RequestDettaglioPrestito {
    @JsonProperty("payload")
    private RequestDettaglioPrestitoPayload payload;

    public RequestDettaglioPrestitoPayload getPayload() {
        return payload;
    }

    public void setPayload(RequestDettaglioPrestitoPayload payload) {
        this.payload = payload;
    }
}
