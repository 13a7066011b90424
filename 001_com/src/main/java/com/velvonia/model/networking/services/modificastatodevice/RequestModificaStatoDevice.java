/*
 * Outer JSON envelope for the device-state request, serialized by Jackson as {"payload": {...}}
 * with the fields of RequestModificaStatoDevicePayload nested inside.
 */
package com.velvonia.model.networking.services.modificastatodevice;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RequestModificaStatoDevice {

    @JsonProperty("payload")
    private RequestModificaStatoDevicePayload payload;

    /**
     * @return The payload
     */
    @JsonProperty("payload")
    public RequestModificaStatoDevicePayload getPayload() {
        return payload;
    }

    /**
     * @param payload The payload
     */
    @JsonProperty("payload")
    public void setPayload(RequestModificaStatoDevicePayload payload) {
        this.payload = payload;
    }
}
