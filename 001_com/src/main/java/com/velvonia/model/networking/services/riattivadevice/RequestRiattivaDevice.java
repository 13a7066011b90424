/*
 * Request body for the riattivaDevice call. Jackson maps the single JSON key "payload" to a
 * RequestRiattivaDevicePayload, and ServiceRiattivaDevice turns the whole object into JSON before
 * signing and encrypting it.
 */
package com.velvonia.model.networking.services.riattivadevice;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RequestRiattivaDevice {

    @JsonProperty("payload")
    private RequestRiattivaDevicePayload payload;

    /**
     * @return The payload
     */
    @JsonProperty("payload")
    public RequestRiattivaDevicePayload getPayload() {
        return payload;
    }

    /**
     * @param payload The payload
     */
    @JsonProperty("payload")
    public void setPayload(RequestRiattivaDevicePayload payload) {
        this.payload = payload;
    }
}
