/*
 * Wraps the bill request under a single "payload" JSON key, so the service's JacksonUtils.toJson
 * call produces {"payload": {...}} before that text is encrypted and signed. The order annotation
 * lists only that one key.
 */
package com.velvonia.model.networking.services.insertBolletteInScadenza;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonPropertyOrder({
        "payload"
})
public class RequestInsertBollettaInScadenza {

    @JsonProperty("payload")
    private RequestInsertBollettaInScadenzaPayload payload;

    /**
     *
     * @return
     *     The payload
     */
    @JsonProperty("payload")
    public RequestInsertBollettaInScadenzaPayload getPayload() {
        return payload;
    }

    /**
     *
     * @param payload
     *     The payload
     */
    @JsonProperty("payload")
    public void setPayload(RequestInsertBollettaInScadenzaPayload payload) {
        this.payload = payload;
    }

}
