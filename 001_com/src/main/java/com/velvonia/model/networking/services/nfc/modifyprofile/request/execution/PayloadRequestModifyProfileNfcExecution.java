package com.velvonia.model.networking.services.nfc.modifyprofile.request.execution;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The id of the simulated profile change and the OTP that confirms it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "idOp",
        "OTP"
})
public class PayloadRequestModifyProfileNfcExecution {

    @JsonProperty("idOp")
    private String idOp;

    @JsonProperty("OTP")
    private String OTP;

    public PayloadRequestModifyProfileNfcExecution() {
    }

    public PayloadRequestModifyProfileNfcExecution(String idOp, String otp) {
        this.idOp = idOp;
        this.OTP = otp;
    }
}
