package com.velvonia.model.networking.services.confermadevicemobile;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Payload of confermadevicemobile: this device's id, the code the customer typed (OTP) and the
 * app's client credentials.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestConfermaDeviceMobilePayload {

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
