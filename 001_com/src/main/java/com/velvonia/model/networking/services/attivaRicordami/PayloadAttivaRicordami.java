package com.velvonia.model.networking.services.attivaRicordami;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Payload of attivaricordami: the OTP that proves the customer, this device's id and the app's
 * client credentials.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PayloadAttivaRicordami {

    @JsonProperty("otp")
    private String otp;

    @JsonProperty("deviceId")
    private String deviceId;

    @JsonProperty("clientId")
    private String clientId;

    @JsonProperty("clientSecret")
    private String clientSecret;

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }
}
