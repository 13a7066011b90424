/*
 * Outer JSON envelope for the step 2 request: it wraps the payload object under a "payload" key,
 * and the service turns it into JSON before signing and encrypting it.
 */
package com.velvonia.model.networking.services.attivaemergenzastep2;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RequestAttivaEmergenzaStep2 {

    @JsonProperty("payload")
    private RequestAttivaEmergenzaStep2Payload payload;

    @JsonProperty("payload")
    public RequestAttivaEmergenzaStep2Payload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestAttivaEmergenzaStep2Payload payload) {
        this.payload = payload;
    }
}
