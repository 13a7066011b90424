package com.velvonia.model.networking.services.riattivadevice;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Reactivation of a known device: the customer's credentials (bt and PIN), the bank code, the
 * device and the client credentials of the app.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "bt",
        "pin",
        "abi",
        "deviceId",
        "clientId",
        "clientSecret"
})
public class RequestRiattivaDevicePayload {

    @JsonProperty("bt")
    private String bt;

    @JsonProperty("pin")
    private String pin;

    @JsonProperty("abi")
    private String abi;

    @JsonProperty("deviceId")
    private String deviceId;

    @JsonProperty("clientId")
    private String clientId;

    @JsonProperty("clientSecret")
    private String clientSecret;

    public RequestRiattivaDevicePayload() {
    }

    @JsonProperty("bt")
    public void setBt(String bt) {
        this.bt = bt;
    }

    @JsonProperty("pin")
    public void setPin(String pin) {
        this.pin = pin;
    }

    @JsonProperty("abi")
    public void setAbi(String abi) {
        this.abi = abi;
    }

    @JsonProperty("deviceId")
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @JsonProperty("clientId")
    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    @JsonProperty("clientSecret")
    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }
}
