package com.velvonia.model.networking.services.nfc.resetprofile.request;

import ams.moveandpaymodule.hce.bean.MobileDeviceInfo;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.nfc.checkprofile.request.DeviceInfo;

import java.util.ArrayList;

/**
 * The device whose NFC card data is deleted.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PayloadRequestResetProfileNfc {

    @JsonProperty("deviceInfo")
    private ArrayList<DeviceInfo> deviceInfo;

    public PayloadRequestResetProfileNfc() {
    }

    /**
     * Sends the device as the list of name/value entries the NFC services expect.
     */
    public void setDeviceInfo(MobileDeviceInfo info) {
        this.deviceInfo = DeviceInfo.fromMobileDeviceInfo(info);
    }
}
