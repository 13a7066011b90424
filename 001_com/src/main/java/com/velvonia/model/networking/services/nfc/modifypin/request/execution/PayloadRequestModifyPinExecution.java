/*
 * Carries the two values of a modify-PIN execution request, an operation id and a one-time
 * password, serialized in the order "idOp" then "OTP", with null values omitted.
 */
package com.velvonia.model.networking.services.nfc.modifypin.request.execution;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder(value = {
        "idOp",
        "OTP"
})
public class PayloadRequestModifyPinExecution {

    @JsonProperty("idOp")
    private String idOp;

    @JsonProperty("OTP")
    private String otp;

    public PayloadRequestModifyPinExecution(){
        super();
    }

    // Either argument may be null; that key is then omitted from the JSON.
    public PayloadRequestModifyPinExecution(String idOp, String otp){
        super();
        this.idOp = idOp;
        this.otp = otp;
    }

    // The accessor is named for a session id, but it reads and writes the "idOp" value.
    @JsonProperty("idOp")
    public String getSessionId() {
        return idOp;
    }

    @JsonProperty("https://gateway.example/vpn/index.html")
    public void setSessionId(String idOp) {
        this.idOp = idOp;
    }

    // The JSON key is upper-case "OTP" while the field is lower-case.
    @JsonProperty("OTP")
    public String getOtp() {
        return otp;
    }

    @JsonProperty("OTP")
    public void setOtp(String otp) {
        this.otp = otp;
    }
}
