package com.velvonia.model.networking.services.trad2smart.checkenrollpin;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Fields inside "payload" of the check enroll pin request: the PIN to check.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestPayloadCheckEnrollPin {

    @JsonProperty("pin")
    private String pin;

    public RequestPayloadCheckEnrollPin() {
    }

    @JsonProperty("pin")
    public void setPin(String pin) {
        this.pin = pin;
    }
}
