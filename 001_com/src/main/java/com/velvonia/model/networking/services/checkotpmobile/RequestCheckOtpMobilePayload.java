package com.velvonia.model.networking.services.checkotpmobile;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Payload of checkotpmobile, the confirmation of an operation authorised on this device: the OTP,
 * how it was unlocked (authType) and the transaction id.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestCheckOtpMobilePayload {

    @JsonProperty("otp")
    private String otp;

    @JsonProperty("authType")
    private String authType;

    @JsonProperty("trxid")
    private String trxid;

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public void setTrxid(String trxid) {
        this.trxid = trxid;
    }
}
