/*
 * Request body for the device-status diagnostic call. Jackson writes its single payload object
 * under the JSON key "payload", and the service then serializes, signs and encrypts it.
 */
package com.velvonia.model.networking.services.diagnosticastatodevice;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RequestDiagnosticaStatoDevice {
    @JsonProperty("payload")
    private RequestDiagnosticaStatoDevicePayload payload;

    @JsonProperty("payload")
    public RequestDiagnosticaStatoDevicePayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestDiagnosticaStatoDevicePayload payload) {
        this.payload = payload;
    }
}
