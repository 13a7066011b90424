package com.velvonia.model.networking.services.getstatusvotp;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Payload of statusvotp: whether the O-Key (virtual OTP) is enabled for the customer.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Payload {

    @JsonProperty("enabled")
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }
}
