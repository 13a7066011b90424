/*
 * Top-level JSON body for the add-device step 2 call, holding one payload object that Jackson
 * writes under the key "payload"; the service serializes this whole object, signs the JSON text
 * and sends it encrypted.
 */
package com.velvonia.model.networking.services.trad2smart.aggiungidevicestep2;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RequestAggiungiDeviceStep2 {

    @JsonProperty("payload")
    private RequestPayloadAggiungiDeviceStep2 payload;

    /**
     * @return The payload
     */
    @JsonProperty("payload")
    public RequestPayloadAggiungiDeviceStep2 getPayload() {
        return payload;
    }

    /**
     * @param payload The payload
     */
    @JsonProperty("payload")
    public void setPayload(RequestPayloadAggiungiDeviceStep2 payload) {
        this.payload = payload;
    }

}
