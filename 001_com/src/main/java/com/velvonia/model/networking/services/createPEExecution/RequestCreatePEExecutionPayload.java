/*
 * Payload of the create-execution request: an operation id plus the OTP and OTS values. Jackson
 * writes them in the order idOp, OTP, OTS and leaves out any that are null.
 */
package com.velvonia.model.networking.services.createPEExecution;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "idOp",
        "OTP",
        "OTS"
})
public class RequestCreatePEExecutionPayload {

    @JsonProperty("idOp")
    private String idOp;
    // The JSON key is the upper-case "OTP" given in the annotation. The explicit @JsonProperty
    // keeps Jackson from deriving the lower-case name "otp" from the getter.
    @JsonProperty("OTP")
    private String OTP;
    @JsonProperty("OTS")
    private String OTS;

    @JsonProperty("idOp")
    public String getIdOp() {
        return idOp;
    }

    @JsonProperty("idOp")
    public void setIdOp(String idOp) {
        this.idOp = idOp;
    }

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

}
