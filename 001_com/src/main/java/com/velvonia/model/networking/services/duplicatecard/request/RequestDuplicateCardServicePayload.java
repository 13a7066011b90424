/*
 * Four optional strings under the payload key of RequestDuplicateCardService; only the ones that
 * are set are written.
 */
package com.velvonia.model.networking.services.duplicatecard.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class RequestDuplicateCardServicePayload {

    /**
     * The explicit name keeps the upper-case key, since Jackson's default naming would turn getOTP
     * into otp.
     */
    @JsonProperty("OTP")
    private String OTP;
    /**
     * Same for OTS, which would otherwise become ots.
     */
    @JsonProperty("OTS")
    private String OTS;
    @JsonProperty("push")
    private String push;
    /**
     * idOp already matches default naming, and the annotation keeps the key if the field is
     * renamed.
     */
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

    /**
     * Stores the string as given; null omits idOp.
     */
    @JsonProperty("idOp")
    public void setIdOp(String idOp) {
        this.idOp = idOp;
    }

}
