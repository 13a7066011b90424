/*
 * Holds the two strings sent as the body of a modify-HCE-cards execution request, written as
 * "idOp" then "OTP". Jackson leaves out any field that is null. RequestModifyHceCardsNfcExecution
 * wraps it under its "payload" key.
 */
package com.velvonia.model.networking.services.nfc.modifyhcecards.request.execution;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "idOp",
        "OTP"
})
public class PayloadRequestModifyHceCardsNfcExecution {

    @JsonProperty("idOp")
    private String idOp;
    @JsonProperty("OTP")
    private String otp;

    public PayloadRequestModifyHceCardsNfcExecution() {
    }

    public PayloadRequestModifyHceCardsNfcExecution(String idOp, String otp) {
        this.idOp = idOp;
        this.otp = otp;
    }

    // Despite its name, this getter reads the idOp field, and Jackson binds it to the "idOp" key;
    // the setter below writes the same field.
    @JsonProperty("idOp")
    public String getSessionId() {
        return idOp;
    }

    @JsonProperty("idOp")
    public void setSessionId(String idOp) {
        this.idOp = idOp;
    }

    @JsonProperty("OTP")
    public String getOtp() {
        return otp;
    }

    @JsonProperty("OTP")
    public void setOtp(String otp) {
        this.otp = otp;
    }

}
