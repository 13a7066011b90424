/*
 * Inner payload of the remember-me deactivation request, carrying the device id under "deviceId"
 * and a "mobile" flag. The flag is a primitive boolean, so it is written as false when never set.
 */
package com.velvonia.model.networking.services.disattivaricordamimobile;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RequestDisattivaRicordamiMobilePayload {
    @JsonProperty("deviceId")
    private String deviceId;

    @JsonProperty("mobile")
    private boolean mobile;

    public void setMobile(final boolean mobile) {
        this.mobile = mobile;
    }

    public boolean isMobile() {
        return mobile;
    }

    public void setDeviceId(final String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
