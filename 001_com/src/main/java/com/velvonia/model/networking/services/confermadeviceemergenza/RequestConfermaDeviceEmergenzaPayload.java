package com.velvonia.model.networking.services.confermadeviceemergenza;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Payload of confermadeviceemergenza: this device's id, the OTP and the app's client credentials.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestConfermaDeviceEmergenzaPayload {

    @JsonProperty("deviceId")
    private String deviceId;

    @JsonProperty("otp")
    private String otp;

    @JsonProperty("clientId")
    private String clientId;

    @JsonProperty("clientSecret")
    private String clientSecret;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }
}
