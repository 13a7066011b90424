package com.velvonia.model.networking.services.bloccocarta.request;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Payload of bloccoCarta: the operation id of the simulation, the OTP and OTS that authorise it,
 * and the push flag.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestBloccoCartaPayload {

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
