package com.velvonia.model.networking.services.checkotpmobilegen;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Payload of checkotpmobilegen: the code of the application that started the operation, the
 * transaction id, the OTP and how it was unlocked.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestCheckOtpMobileGenPayload {

    @JsonProperty("codiceApp")
    private String codiceApp;

    @JsonProperty("trxid")
    private String trxid;

    @JsonProperty("otp")
    private String otp;

    @JsonProperty("authType")
    private String authType;

    public void setCodiceApp(String codiceApp) {
        this.codiceApp = codiceApp;
    }

    public void setTrxid(String trxid) {
        this.trxid = trxid;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }
}
