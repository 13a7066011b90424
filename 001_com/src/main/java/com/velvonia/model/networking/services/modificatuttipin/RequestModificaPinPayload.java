package com.velvonia.model.networking.services.modificatuttipin;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Change of all the PINs of the customer: the OTP that authorizes it, the current PIN and the new
 * one.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "otp",
        "oldPin",
        "newPin"
})
public class RequestModificaPinPayload {

    @JsonProperty("otp")
    private String otp;

    @JsonProperty("oldPin")
    private String oldPin;

    @JsonProperty("newPin")
    private String newPin;

    public RequestModificaPinPayload() {
    }

    @JsonProperty("otp")
    public void setOtp(String otp) {
        this.otp = otp;
    }

    @JsonProperty("oldPin")
    public void setOldPin(String oldPin) {
        this.oldPin = oldPin;
    }

    @JsonProperty("newPin")
    public void setNewPin(String newPin) {
        this.newPin = newPin;
    }
}
