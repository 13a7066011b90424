package com.velvonia.model.networking.services.devicetokens;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Answer of the push token registration: the registered token, which the app then binds to its
 * notification profiles (the virtual OTP one first).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseDeviceTokens {

    @JsonProperty("deviceToken")
    private DeviceToken deviceToken;

    public DeviceToken getDeviceToken() {
        return deviceToken;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class DeviceToken {

        @JsonProperty("deviceToken")
        private String deviceToken;

        public String getDeviceToken() {
            return deviceToken;
        }
    }
}
