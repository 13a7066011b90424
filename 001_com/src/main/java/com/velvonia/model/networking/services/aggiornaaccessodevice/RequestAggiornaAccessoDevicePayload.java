package com.velvonia.model.networking.services.aggiornaaccessodevice;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Payload of aggiornaaccessodevice: the snapshot of this device that AggiornaAccessoDeviceHelper
 * builds.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestAggiornaAccessoDevicePayload {

    @JsonProperty("device")
    private Device device;

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }
}
