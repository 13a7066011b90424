package com.velvonia.model.networking.services.attivaemergenzastep2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Payload of attivaemergenzastep2: the OTP seed the device resyncs with.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseAttivaEmergenzaStep2Payload {

    @JsonProperty("seed")
    private String seed;

    public String getSeed() {
        return seed;
    }
}
