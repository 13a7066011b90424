/*
 * Outer request body for the preferiti call: ServiceGetPreferitiJiffy turns it into JSON with
 * JacksonUtils, then encrypts that JSON and signs it before sending.
 */
package com.velvonia.model.networking.services.getPreferitiJiffy;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

public class RequestGetPreferitiJiffyNetwork {

    @JsonProperty("payload")
    @JsonPropertyOrder({
            "payload"
    })
    private PayloadJiffyPreferiti payload;

    @JsonProperty("payload")
    public PayloadJiffyPreferiti getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(PayloadJiffyPreferiti payload) {
        this.payload = payload;
    }
}
