package com.velvonia.model.networking.services.confermaprimoaccesso;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Payload of confermaprimoaccesso, the end of the first access: the activation code, this device's
 * id, the OTP, the new PIN and the customer code (bt).
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestConfermaPrimoAccessoPayload {

    @JsonProperty("activationCode")
    private String activationCode;

    @JsonProperty("deviceId")
    private String deviceId;

    @JsonProperty("otp")
    private String otp;

    @JsonProperty("pin")
    private String pin;

    @JsonProperty("bt")
    private String bt;

    public void setActivationCode(String activationCode) {
        this.activationCode = activationCode;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setBt(String bt) {
        this.bt = bt;
    }
}
