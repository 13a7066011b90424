package com.velvonia.model.networking.services.checkotpmobilePin;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Payload of checkotpmobilepin: like checkotpmobile, with the PIN the customer typed.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestCheckOtpMobilePinPayload {

    @JsonProperty("otp")
    private String otp;

    @JsonProperty("authType")
    private String authType;

    @JsonProperty("trxid")
    private String trxid;

    @JsonProperty("pin")
    private String pin;

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public void setTrxid(String trxid) {
        this.trxid = trxid;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }
}
