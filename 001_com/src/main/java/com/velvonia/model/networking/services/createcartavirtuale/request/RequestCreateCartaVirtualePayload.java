/*
 * Jackson bean carrying four String values under the JSON keys OTP, OTS, idOp and push, and
 * wrapped by RequestCreateCartaVirtuale as its payload.
 */
package com.velvonia.model.networking.services.createcartavirtuale.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unset fields are left out of the JSON rather than written as null, so only the values a caller
 * has set are sent.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class RequestCreateCartaVirtualePayload {
    /**
     * Without these annotations Jackson would derive the name otp from getOTP, so the annotations
     * on the field, getter and setter keep the key exactly OTP; OTS works the same way.
     */
    @JsonProperty("OTP")
    private String OTP;

    @JsonProperty("OTS")
    private String OTS;

    @JsonProperty("idOp")
    private String idOp;

    @JsonProperty("push")
    private String push;

    @JsonProperty("OTP")
    public String getOTP() {
        return OTP;
    }

    @JsonProperty("OTP")
    public void setOTP(String OTP) {
        this.OTP = OTP;
    }

    @JsonProperty("OTS")
    public String getOTS() {
        return OTS;
    }

    @JsonProperty("OTS")
    public void setOTS(String OTS) {
        this.OTS = OTS;
    }

    @JsonProperty("push")
    public String getPush() {
        return push;
    }

    @JsonProperty("push")
    public void setPush(String push) {
        this.push = push;
    }

    @JsonProperty("idOp")
    public String getIdOp() {
        return idOp;
    }

    @JsonProperty("idOp")
    public void setIdOp(String idOp) {
        this.idOp = idOp;
    }

}
