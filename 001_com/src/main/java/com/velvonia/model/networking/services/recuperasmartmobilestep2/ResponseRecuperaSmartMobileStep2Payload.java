package com.velvonia.model.networking.services.recuperasmartmobilestep2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Payload of recuperasmartmobilestep2: the OTP seed the device resyncs with.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseRecuperaSmartMobileStep2Payload {

    @JsonProperty("seed")
    private String seed;

    public String getSeed() {
        return seed;
    }
}
