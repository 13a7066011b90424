/*
 * Inner request body with the keys idOp, OTP and OTS; @JsonProperty binds the two upper-case keys
 * to lower-case fields and accessors.
 */
package com.velvonia.model.networking.services.modifcaOAttivazioneJiffyConfirmation;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

public class RequestAttivazioneJiffyPayload {

    @JsonProperty("idOp")
    @JsonPropertyOrder({"idOp", "OTP", "OTS"})
    private String idOp;

    public String getIdOp() {
        return idOp;
    }

    /**
     * No-argument constructor that Jackson uses to create an instance before filling its fields
     * during deserialization.
     */
    public RequestAttivazioneJiffyPayload(){
    }

    /**
     * Sets all three values at once, in the order idOp, OTP, OTS.
     */
    public RequestAttivazioneJiffyPayload(String idOp, String otp, String ots) {
        this.idOp = idOp;
        this.otp = otp;
        this.ots = ots;
    }

    public void setIdOp(String idOp) {
        this.idOp = idOp;
    }

    @JsonProperty("OTP")
    private String otp ;


    @JsonProperty("OTS")
    private String ots ;

    @JsonProperty("OTP")
    public String getOtp() {
        return otp;
    }

    @JsonProperty("OTP")
    public void setOtp(String otp) {
        this.otp = otp;
    }

    @JsonProperty("OTS")
    public String getOts() {
        return ots;
    }

    @JsonProperty("OTS")
    public void setOts(String ots) {
        this.ots = ots;
    }
}
