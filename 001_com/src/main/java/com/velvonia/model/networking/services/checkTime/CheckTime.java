package com.velvonia.model.networking.services.checkTime;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Result of the clock comparison: the device status the server gives, the difference between the
 * device clock and the server clock in seconds, and the server time in epoch seconds, all as the
 * server writes them (text).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CheckTime {

    @JsonProperty("deviceStatus")
    private String deviceStatus;

    @JsonProperty("differenceInSeconds")
    private String differenceInSeconds;

    @JsonProperty("serverUTCEpoch")
    private String serverUTCEpoch;

    public String getDeviceStatus() {
        return deviceStatus;
    }

    public String getDifferenceInSeconds() {
        return differenceInSeconds;
    }

    public String getServerUTCEpoch() {
        return serverUTCEpoch;
    }
}
