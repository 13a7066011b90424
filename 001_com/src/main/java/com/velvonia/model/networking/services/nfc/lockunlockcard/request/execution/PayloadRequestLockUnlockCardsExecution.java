package com.velvonia.model.networking.services.nfc.lockunlockcard.request.execution;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The id of the simulated reactivation and the key that confirms it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "idOp",
        "OTP"
})
public class PayloadRequestLockUnlockCardsExecution {

    @JsonProperty("idOp")
    private String idOp;

    @JsonProperty("OTP")
    private String OTP;

    public PayloadRequestLockUnlockCardsExecution() {
    }

    public PayloadRequestLockUnlockCardsExecution(String idOp, String otp) {
        this.idOp = idOp;
        this.OTP = otp;
    }
}
