package com.velvonia.model.networking.services.trad2smart.aggiungidevicestep2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Fields inside "payload" of the step 2 reply: the activation code the device is then enrolled
 * with.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponsePayloadAggiungiDeviceStep2 {

    @JsonProperty("activationCode")
    private String activationCode;

    public ResponsePayloadAggiungiDeviceStep2() {
    }

    @JsonProperty("activationCode")
    public String getActivationCode() {
        return activationCode;
    }
}
