package com.velvonia.model.networking.services.confermapassaggiosmart;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Payload of confermapassaggiosmart, the move of the customer to the smart (app) profile: this
 * device's id, the activation code, PIN, OTP and customer code (bt).
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestConfermaPassaggioSmartPayload {

    @JsonProperty("deviceId")
    private String deviceId;

    @JsonProperty("activationCode")
    private String activationCode;

    @JsonProperty("pin")
    private String pin;

    @JsonProperty("otp")
    private String otp;

    @JsonProperty("bt")
    private String bt;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setActivationCode(String activationCode) {
        this.activationCode = activationCode;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setBt(String bt) {
        this.bt = bt;
    }
}
