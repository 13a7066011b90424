package com.velvonia.model.networking.services.checkRicordami;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Payload of checkricordami: the ricordami token this device got, its id, the bank (abi) and the
 * app's client credentials.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PayloadCheckRicordami {

    @JsonProperty("ricordami")
    private String ricordami;

    @JsonProperty("deviceId")
    private String deviceId;

    @JsonProperty("abi")
    private String abi;

    @JsonProperty("clientId")
    private String clientId;

    @JsonProperty("clientSecret")
    private String clientSecret;

    public void setRicordami(String ricordami) {
        this.ricordami = ricordami;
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
