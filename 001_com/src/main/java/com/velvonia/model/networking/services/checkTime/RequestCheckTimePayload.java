package com.velvonia.model.networking.services.checkTime;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Payload of checktime: the customer code, this device's id and its current time, which the server
 * compares with its own clock before the OTPs generated here can be trusted.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestCheckTimePayload {

    @JsonProperty("bt")
    private String BT;

    @JsonProperty("deviceId")
    private String deviceID;

    @JsonProperty("deviceTime")
    private String deviceTime;

    public void setBT(String BT) {
        this.BT = BT;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setDeviceTime(String deviceTime) {
        this.deviceTime = deviceTime;
    }
}
