package com.velvonia.model.networking.services.createpinotp;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Payload of createpinotp, the creation of the PIN in the first access confirmed by OTP: the OTP,
 * the new PIN, the customer code (bt), the channel ("02"), the bank (abi) and the app's client
 * credentials.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PayloadCreatePinOtp {

    @JsonProperty("otp")
    private String otp;

    @JsonProperty("pin")
    private String pin;

    @JsonProperty("bt")
    private String bt;

    @JsonProperty("channel")
    private String channel;

    @JsonProperty("abi")
    private String abi;

    @JsonProperty("clientId")
    private String clientId;

    @JsonProperty("clientSecret")
    private String clientSecret;

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setBt(String bt) {
        this.bt = bt;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setAbi(String abi) {
        this.abi = abi;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }
}
