package com.velvonia.model.networking.services.attivaprimoaccesso;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Payload of attivaprimoaccesso: the OTP and PIN that activate the first access on this device,
 * its id and the app's client credentials.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestAttivaPrimoAccessoPayload {

    @JsonProperty("clientId")
    private String clientId;

    @JsonProperty("clientSecret")
    private String clientSecret;

    @JsonProperty("deviceId")
    private String deviceId;

    @JsonProperty("otp")
    private String otp;

    @JsonProperty("pin")
    private String pin;

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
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
}
