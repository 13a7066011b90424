package com.velvonia.model.networking.services.statoimpostazionidevice;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Payload of statoimpostazionidevice: the device whose settings are asked for.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestImpostazioniDevicePayload {

    @JsonProperty("deviceId")
    private String deviceId;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
