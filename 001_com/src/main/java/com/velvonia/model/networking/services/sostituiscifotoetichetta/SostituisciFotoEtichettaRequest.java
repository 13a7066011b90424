/*
 * Top-level JSON body for sostituisciFotoEtichetta, which only wraps the payload under a "payload"
 * key; the service turns it into JSON before signing and encrypting it. A null payload is omitted,
 * giving an empty object.
 */
package com.velvonia.model.networking.services.sostituiscifotoetichetta;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "payload"
})
public class SostituisciFotoEtichettaRequest {

    @JsonProperty("payload")
    private SostituisciFotoRequestPayload payload;

    /**
     * No args constructor for use in serialization
     *
     */
    public SostituisciFotoEtichettaRequest() {
    }

    /**
     *
     * @return
     * The payload
     */
    @JsonProperty("payload")
    public SostituisciFotoRequestPayload getPayload() {
        return payload;
    }

    /**
     *
     * @param payload
     * The payload
     */
    @JsonProperty("payload")
    public void setPayload(SostituisciFotoRequestPayload payload) {
        this.payload = payload;
    }
}
