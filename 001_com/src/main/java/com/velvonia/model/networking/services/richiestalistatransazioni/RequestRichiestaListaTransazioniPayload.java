package com.velvonia.model.networking.services.richiestalistatransazioni;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The device and its remember-me token, which identify the customer without a session.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "deviceID",
        "ricordami"
})
public class RequestRichiestaListaTransazioniPayload {

    @JsonProperty("deviceID")
    private String deviceID;

    @JsonProperty("ricordami")
    private String ricordami;

    public RequestRichiestaListaTransazioniPayload() {
    }

    @JsonProperty("deviceID")
    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    @JsonProperty("ricordami")
    public void setRicordami(String ricordami) {
        this.ricordami = ricordami;
    }
}
