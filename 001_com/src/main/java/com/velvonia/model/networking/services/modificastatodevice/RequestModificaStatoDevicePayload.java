/*
 * Inner JSON object of the device-state request, with four string fields that
 * ServiceModificaStatoDevice signs and encrypts after serialization. OTP, idOp and push carry
 * @JsonProperty on both the field and the accessors, which pins their keys to exactly "OTP",
 * "idOp" and "push"; without it Jackson would derive "otp" from getOTP.
 */
package com.velvonia.model.networking.services.modificastatodevice;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RequestModificaStatoDevicePayload {

    @JsonProperty("OTP")
    private String OTP;
    @JsonProperty("idOp")
    private String idOp;
    @JsonProperty("push")
    private String push;

    /**
     * authType has its JSON name only on the field; the plain getter and setter map to the same
     * "authType" key through Jackson's bean naming.
     */
    @JsonProperty("authType")
    private String authType;

    /**
     * @return The OTP
     */
    @JsonProperty("OTP")
    public String getOTP() {
        return OTP;
    }

    /**
     * @param OTP The OTP
     */
    @JsonProperty("OTP")
    public void setOTP(String OTP) {
        this.OTP = OTP;
    }

    /**
     * @return The idOp
     */
    @JsonProperty("idOp")
    public String getIdOp() {
        return idOp;
    }

    /**
     * @param idOp The idOp
     */
    @JsonProperty("idOp")
    public void setIdOp(String idOp) {
        this.idOp = idOp;
    }

    /**
     * @return The push
     */
    @JsonProperty("push")
    public String getPush() {
        return push;
    }

    /**
     * @param push The push
     */
    @JsonProperty("push")
    public void setPush(String push) {
        this.push = push;
    }

    public String getAuthType() {
        return authType;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }
}
