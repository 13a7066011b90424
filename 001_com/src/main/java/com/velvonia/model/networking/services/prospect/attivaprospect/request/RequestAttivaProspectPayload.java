package com.velvonia.model.networking.services.prospect.attivaprospect.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * First step of the prospect activation: the credentials received by the prospect and the client
 * credentials of the app.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "bt",
        "pin",
        "clientId",
        "clientSecret"
})
public class RequestAttivaProspectPayload {

    @JsonProperty("bt")
    private String bt;

    @JsonProperty("pin")
    private String pin;

    @JsonProperty("clientId")
    private String clientId;

    @JsonProperty("clientSecret")
    private String clientSecret;

    public RequestAttivaProspectPayload() {
    }

    @JsonProperty("bt")
    public void setBt(String bt) {
        this.bt = bt;
    }

    @JsonProperty("pin")
    public void setPin(String pin) {
        this.pin = pin;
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
