package com.velvonia.model.networking.services.modificatuttipin;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Change of all the PINs of the customer: the OTP that authorizes it, the current PIN, the new one
 * and the id of the device the change is made from.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "otp",
        "oldPin",
        "newPin",
        "deviceId"
})
public class RequestModificaPinPayload {

    @JsonProperty("otp")
    private String otp;

    @JsonProperty("oldPin")
    private String oldPin;

    @JsonProperty("newPin")
    private String newPin;

    @JsonProperty("deviceId")
    private String deviceId;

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

    @JsonProperty("deviceId")
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
