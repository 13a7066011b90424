package com.velvonia.model.networking.services.confirmotsoldphone;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Payload of the confirmation of a mobile number change on the old phone: the operation id, the
 * OTP, the OTS and the push flag.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ConfirmOtsOldPhoneRequestPayload {

    @JsonProperty("idOp")
    private String idOp;

    @JsonProperty("OTP")
    private String OTP;

    @JsonProperty("OTS")
    private String OTS;

    @JsonProperty("push")
    private String push;

    public void setIdOp(String idOp) {
        this.idOp = idOp;
    }

    public void setOTP(String OTP) {
        this.OTP = OTP;
    }

    public void setOTS(String OTS) {
        this.OTS = OTS;
    }

    public void setPush(String push) {
        this.push = push;
    }
}
