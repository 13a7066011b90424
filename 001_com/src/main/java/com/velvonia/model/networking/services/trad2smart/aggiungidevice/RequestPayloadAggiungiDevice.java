package com.velvonia.model.networking.services.trad2smart.aggiungidevice;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The PIN of the customer, checked before a new device is added.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestPayloadAggiungiDevice {

    @JsonProperty("pin")
    private String pin;

    public RequestPayloadAggiungiDevice() {
    }

    @JsonProperty("pin")
    public void setPin(String pin) {
        this.pin = pin;
    }
}
