package com.velvonia.model.networking.services.getInfoATM;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The ATM operation asked about: its operation id and the OTP that authorises it.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestGetInfoATMExecutionPayload {

    @JsonProperty("idOp")
    private String idOp;

    @JsonProperty("otp")
    private String otp;

    public void setIdOp(String idOp) {
        this.idOp = idOp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }
}
