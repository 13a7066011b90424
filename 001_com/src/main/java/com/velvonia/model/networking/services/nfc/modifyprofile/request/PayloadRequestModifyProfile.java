package com.velvonia.model.networking.services.nfc.modifyprofile.request;

import ams.moveandpaymodule.hce.bean.MobileDeviceInfo;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.nfc.checkprofile.request.DeviceInfo;
import com.velvonia.model.networking.services.nfc.checkprofile.response.Flag;

import java.util.ArrayList;

/**
 * The device whose NFC profile changes and, for the payment settings, the fingerprint and low
 * value payment flags.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "deviceInfo",
        "flag"
})
public class PayloadRequestModifyProfile {

    @JsonProperty("deviceInfo")
    private ArrayList<DeviceInfo> deviceInfo;

    @JsonProperty("flag")
    private ArrayList<Flag> flag;

    public PayloadRequestModifyProfile() {
    }

    @JsonProperty("flag")
    public void setFlag(ArrayList<Flag> flag) {
        this.flag = flag;
    }

    /**
     * Sends the device as the list of name/value entries the NFC services expect.
     */
    public void setDeviceInfo(MobileDeviceInfo info) {
        this.deviceInfo = DeviceInfo.fromMobileDeviceInfo(info);
    }
}
