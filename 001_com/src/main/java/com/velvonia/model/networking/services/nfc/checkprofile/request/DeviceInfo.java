package com.velvonia.model.networking.services.nfc.checkprofile.request;

import ams.moveandpaymodule.hce.bean.MobileDeviceInfo;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;

/**
 * One property of the device sent to the NFC services, as a name/value pair (e.g. "Model" and its
 * value).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "name",
        "value"
})
public class DeviceInfo {

    @JsonProperty("name")
    private String name;

    @JsonProperty("value")
    private String value;

    public DeviceInfo() {
    }

    public DeviceInfo(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * The eleven properties of the device, in the order the NFC services expect them.
     */
    public static ArrayList<DeviceInfo> fromMobileDeviceInfo(MobileDeviceInfo info) {
        ArrayList<DeviceInfo> list = new ArrayList<>();
        list.add(new DeviceInfo("OsName", info.getPlatform()));
        list.add(new DeviceInfo("Manufacturer", info.getManufacturer()));
        list.add(new DeviceInfo("Model", info.getModel()));
        list.add(new DeviceInfo("Product", info.getProduct()));
        list.add(new DeviceInfo("OsUniqueIdentifier", info.getRelease()));
        list.add(new DeviceInfo("IMEI", info.getDeviceId()));
        list.add(new DeviceInfo("MacAddress", info.getMacAddress()));
        list.add(new DeviceInfo("NfcSupport", info.getNfcSupported()));
        list.add(new DeviceInfo("OsVersion", info.getBuildFingerprint()));
        list.add(new DeviceInfo("OsFirmwareBuild", info.getIncrementalVersion()));
        list.add(new DeviceInfo("ScreenSize", info.getScreenResolution()));
        return list;
    }
}
