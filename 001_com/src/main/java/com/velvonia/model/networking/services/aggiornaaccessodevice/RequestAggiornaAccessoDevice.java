/*
 * Top-level JSON body for the aggiornaaccessodevice calls, holding the device payload under
 * "payload". Unlike the flag request, it has no NON_NULL rule and no extra-property map.
 */
package com.velvonia.model.networking.services.aggiornaaccessodevice;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RequestAggiornaAccessoDevice {

    @JsonProperty("payload")
    private RequestAggiornaAccessoDevicePayload payload;

    /**
     * @return The payload
     */
    @JsonProperty("payload")
    public RequestAggiornaAccessoDevicePayload getPayload() {
        return payload;
    }

    /**
     * @param payload The payload
     */
    @JsonProperty("payload")
    public void setPayload(RequestAggiornaAccessoDevicePayload payload) {
        this.payload = payload;
    }
}
