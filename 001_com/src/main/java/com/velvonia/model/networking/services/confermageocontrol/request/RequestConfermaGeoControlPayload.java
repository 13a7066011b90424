/*
 * Fields nested inside the geo-control request: four strings written under fixed JSON names, each
 * a plain bean property.
 */
package com.velvonia.model.networking.services.confermageocontrol.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Null fields are dropped, so a payload with only idOp set to "42" serializes as {"idOp":"42"}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestConfermaGeoControlPayload {

    /**
     * The explicit names on fields and accessors keep the upper-case keys "OTP" and "OTS".
     * Jackson's default naming from getOTP would give "otp".
     */
    @JsonProperty("OTP")
    private String OTP;
    @JsonProperty("OTS")
    private String OTS;
    @JsonProperty("push")
    private String push;
    @JsonProperty("idOp")
    private String idOp;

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
