package com.velvonia.model.networking.services.prospect.enrollprospect.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.prospect.enrollprospect.PayloadApp;

/**
 * The PIN chosen by the prospect, the device and the accepted documents.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "pin",
        "deviceId",
        "payloadApp"
})
public class RequestEnrollProspectPayload {

    @JsonProperty("pin")
    private String pin;

    @JsonProperty("deviceId")
    private String deviceId;

    @JsonProperty("payloadApp")
    private PayloadApp payloadApp;

    public RequestEnrollProspectPayload() {
    }

    @JsonProperty("pin")
    public void setPin(String pin) {
        this.pin = pin;
    }

    @JsonProperty("deviceId")
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @JsonProperty("payloadApp")
    public void setPayloadApp(PayloadApp payloadApp) {
        this.payloadApp = payloadApp;
    }
}
