/*
 * Holds the three strings sent as the payload of the enrollment execution request and maps them to
 * the JSON keys idOp, OTP and OTS, which are written in that order. Null fields are left out of
 * the JSON, and unknown keys are skipped when reading.
 */
package com.velvonia.model.networking.services.nfc.enrollment.request.execution;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The payload of the enrollment HCE execution request
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "idOp",
        "OTP",
        "OTS"
})
public class PayloadRequestEnrollmentHceExecution {

    @JsonProperty("idOp")
    private String idOp;
    @JsonProperty("OTP")
    private String otp;
    @JsonProperty("OTS")
    private String ots;

    public PayloadRequestEnrollmentHceExecution() {}

    // The arguments follow the order of the JSON keys. For example ("op1", null, "123") serializes
    // to {"idOp":"op1","OTS":"123"} because the null OTP is dropped.
    public PayloadRequestEnrollmentHceExecution(String idOperation, String otp, String ots) {
        this.idOp = idOperation;
        this.otp = otp;
        this.ots = ots;
    }

    @JsonProperty("idOp")
    public String getIdOp() {
        return idOp;
    }

    @JsonProperty("idOp")
    public void setIdOp(String idOperation) {
        this.idOp = idOperation;
    }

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
