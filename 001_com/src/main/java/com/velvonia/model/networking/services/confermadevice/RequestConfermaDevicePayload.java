package com.velvonia.model.networking.services.confermadevice;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Payload of confermadevice: this device's id, the activation code, the OTP, the customer code
 * (bt) and PIN.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestConfermaDevicePayload {

    @JsonProperty("deviceId")
    private String deviceId;

    @JsonProperty("activationCode")
    private String activationCode;

    @JsonProperty("otp")
    private String otp;

    @JsonProperty("bt")
    private String bt;

    @JsonProperty("pin")
    private String pin;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setActivationCode(String activationCode) {
        this.activationCode = activationCode;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setBt(String bt) {
        this.bt = bt;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }
}
