package com.velvonia.model.networking.services.listprofiles;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Body of listProfiles: the device token whose profiles are listed.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestListProfiles {

    @JsonProperty("deviceToken")
    private String deviceToken;

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }
}
