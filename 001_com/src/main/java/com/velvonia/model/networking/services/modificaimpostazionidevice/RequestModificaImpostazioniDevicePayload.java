package com.velvonia.model.networking.services.modificaimpostazionidevice;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Payload of modificaimpostazionidevice: the device, the security settings chosen for it
 * (payloadSec, as statoimpostazionidevice gives them) and the customer's check, the PIN or an O-Key
 * code.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestModificaImpostazioniDevicePayload {

    @JsonProperty("deviceId")
    private String deviceId;

    @JsonProperty("pin")
    private String pin;

    @JsonProperty("otp")
    private String otp;

    @JsonProperty("payloadSec")
    private RequestModificaImpostazioniDevicePayloadSec payloadSec;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setPayloadSec(RequestModificaImpostazioniDevicePayloadSec payloadSec) {
        this.payloadSec = payloadSec;
    }
}
