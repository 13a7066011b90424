package com.velvonia.model.networking.services.attivaemergenza;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Payload of attivaemergenza: the customer's code (bt) and PIN and the app's client credentials.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestAttivaEmergenzaPayload {

    @JsonProperty("bt")
    private String bt;

    @JsonProperty("pin")
    private String pin;

    @JsonProperty("clientId")
    private String clientId;

    @JsonProperty("clientSecret")
    private String clientSecret;

    public void setBt(String bt) {
        this.bt = bt;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }
}
