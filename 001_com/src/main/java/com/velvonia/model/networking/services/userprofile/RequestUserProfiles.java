package com.velvonia.model.networking.services.userprofile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.notificator.DeviceTokenProfile;

import java.util.ArrayList;

/**
 * Saves which notification profiles of the device token are on and off, confirmed by OTP.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "payload",
        "deviceToken",
        "profiles"
})
public class RequestUserProfiles {

    @JsonProperty("payload")
    private RequestUserProfilesPayload payload;

    @JsonProperty("deviceToken")
    private String deviceToken;

    @JsonProperty("profiles")
    private ArrayList<DeviceTokenProfile> profiles;

    public RequestUserProfiles() {
    }

    @JsonProperty("payload")
    public void setPayload(RequestUserProfilesPayload payload) {
        this.payload = payload;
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
