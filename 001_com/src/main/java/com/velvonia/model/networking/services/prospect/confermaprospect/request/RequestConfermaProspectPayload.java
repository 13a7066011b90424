package com.velvonia.model.networking.services.prospect.confermaprospect.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The PIN, the enrollment transaction with its OTP, the device and the client credentials of the
 * app.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "pin",
        "trxid",
        "otp",
        "deviceId",
        "clientId",
        "clientSecret"
})
public class RequestConfermaProspectPayload {

    @JsonProperty("pin")
    private String pin;

    @JsonProperty("trxid")
    private String trxid;

    @JsonProperty("otp")
    private String otp;

    @JsonProperty("deviceId")
    private String deviceId;

    @JsonProperty("clientId")
    private String clientId;

    @JsonProperty("clientSecret")
    private String clientSecret;

    public RequestConfermaProspectPayload() {
    }

    @JsonProperty("pin")
    public void setPin(String pin) {
        this.pin = pin;
    }

    @JsonProperty("trxid")
    public void setTrxid(String trxid) {
        this.trxid = trxid;
    }

    @JsonProperty("otp")
    public void setOtp(String otp) {
        this.otp = otp;
    }

    @JsonProperty("deviceId")
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @JsonProperty("clientId")
    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    @JsonProperty("clientSecret")
    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }
}
