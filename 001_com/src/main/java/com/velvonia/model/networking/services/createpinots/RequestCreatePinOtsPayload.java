package com.velvonia.model.networking.services.createpinots;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Payload of createpinots, the creation of the PIN confirmed by the OTS sent by SMS: the OTS and
 * its transaction id, the new PIN, this device's id, the bank (abi) and the app's client
 * credentials.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestCreatePinOtsPayload {

    @JsonProperty("ots")
    private String ots;

    @JsonProperty("trxots")
    private String trxots;

    @JsonProperty("pin")
    private String pin;

    @JsonProperty("deviceId")
    private String deviceId;

    @JsonProperty("abi")
    private String abi;

    @JsonProperty("clientId")
    private String clientId;

    @JsonProperty("clientSecret")
    private String clientSecret;

    public void setOts(String ots) {
        this.ots = ots;
    }

    public void setTrxots(String trxots) {
        this.trxots = trxots;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setAbi(String abi) {
        this.abi = abi;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }
}
