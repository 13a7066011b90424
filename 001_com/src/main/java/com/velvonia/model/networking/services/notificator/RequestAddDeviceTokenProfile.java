package com.velvonia.model.networking.services.notificator;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;

/**
 * Registers notification profiles for the push token of the device.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "deviceToken",
        "profiles"
})
public class RequestAddDeviceTokenProfile {

    @JsonProperty("deviceToken")
    private String deviceToken;

    @JsonProperty("profiles")
    private ArrayList<DeviceTokenProfile> profiles;

    public RequestAddDeviceTokenProfile() {
    }

    @JsonProperty("deviceToken")
    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    @JsonProperty("profiles")
    public void setProfiles(ArrayList<DeviceTokenProfile> profiles) {
        this.profiles = profiles;
    }
}
