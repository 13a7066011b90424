package com.velvonia.model.networking.services.enroll;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Payload of enroll, the enrollment of this device with an activation code: the customer code
 * (bt), the activation code and the device id.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestEnrollPayload {

    @JsonProperty("bt")
    private String BT;

    @JsonProperty("activationCode")
    private String activationCode;

    @JsonProperty("deviceId")
    private String deviceId;

    public void setBT(String BT) {
        this.BT = BT;
    }

    public void setActivationCode(String activationCode) {
        this.activationCode = activationCode;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
