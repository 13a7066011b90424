package com.velvonia.model.networking.services.checkotp;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Payload of checkotp, the login step that checks the OTP: the OTP, the customer code (bt), the
 * bank (abi), how the OTP was unlocked (authType "PIN" or "TOUCH") and the app's client
 * credentials.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PayloadCheckOtp {

    @JsonProperty("otp")
    private String otp;

    @JsonProperty("bt")
    private String bt;

    @JsonProperty("abi")
    private String abi;

    @JsonProperty("authType")
    private String authType;

    @JsonProperty("clientId")
    private String clientId;

    @JsonProperty("clientSecret")
    private String clientSecret;

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public String getBt() {
        return bt;
    }

    public void setBt(String bt) {
        this.bt = bt;
    }

    public void setAbi(String abi) {
        this.abi = abi;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }
}
