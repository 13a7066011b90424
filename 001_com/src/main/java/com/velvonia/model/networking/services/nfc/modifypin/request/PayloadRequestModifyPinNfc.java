/*
 * Builds the device-description part of a modify-PIN NFC request as a list of name/value
 * DeviceInfo entries, serialized by Jackson under "deviceInfo". Callers either pass a ready list
 * or a MobileDeviceInfo, which setDeviceInfo flattens into eleven entries in a fixed order.
 */
package com.velvonia.model.networking.services.nfc.modifypin.request;

import ams.moveandpaymodule.hce.bean.MobileDeviceInfo;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.nfc.checkprofile.request.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "deviceInfo"
})
public class PayloadRequestModifyPinNfc {

    // Starts as an empty list, so a payload built with the no-argument constructor serializes
    // "deviceInfo" as [] rather than dropping it; it is omitted only if a setter stores null.
    @JsonProperty("deviceInfo")
    private java.util.ArrayList<DeviceInfo> deviceInfo = new ArrayList<>();

    public PayloadRequestModifyPinNfc(){
        super();
    }

    public PayloadRequestModifyPinNfc(MobileDeviceInfo deviceInfo){
        super();
        setDeviceInfo(deviceInfo);
    }

    // Stores the given list itself, not a copy, so later changes by the caller show up in the
    // serialized payload.
    public PayloadRequestModifyPinNfc(ArrayList<DeviceInfo> deviceInfoList){
        super();
        deviceInfo = deviceInfoList;
    }

    @JsonProperty("deviceInfo")
    public List<DeviceInfo> getDeviceInfo() {
        return deviceInfo;
    }

    // Only this ArrayList overload carries the annotation, so Jackson binds "deviceInfo" through
    // it and not through the MobileDeviceInfo overload.
    @JsonProperty("deviceInfo")
    public void setDeviceInfo(ArrayList<DeviceInfo> deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    // Replaces any earlier list with a fresh one rather than appending. A null argument throws
    // NullPointerException on the first getter call, before the field changes.
    public void setDeviceInfo(MobileDeviceInfo deviceInfo) {
        ArrayList<DeviceInfo> newDeviceInfo = new ArrayList<>();
        newDeviceInfo.add(new DeviceInfo("OsName", deviceInfo.getPlatform()));
        newDeviceInfo.add(new DeviceInfo("Manufacturer", deviceInfo.getManufacturer()));
        newDeviceInfo.add(new DeviceInfo("Model", deviceInfo.getModel()));
        newDeviceInfo.add(new DeviceInfo("Product", deviceInfo.getProduct()));
        newDeviceInfo.add(new DeviceInfo("OsUniqueIdentifier", deviceInfo.getRelease()));
        newDeviceInfo.add(new DeviceInfo("IMEI",deviceInfo.getDeviceId()));
        newDeviceInfo.add(new DeviceInfo("MacAddress",deviceInfo.getMacAddress()));
        newDeviceInfo.add(new DeviceInfo("NfcSupport",deviceInfo.getNfcSupported()));

        newDeviceInfo.add(new DeviceInfo("OsVersion",deviceInfo.getBuildFingerprint()));
        newDeviceInfo.add(new DeviceInfo("OsFirmwareBuild",deviceInfo.getIncrementalVersion()));
        newDeviceInfo.add(new DeviceInfo("ScreenSize",deviceInfo.getScreenResolution()));

        // Routed through the list setter so both overloads end in the same assignment.
        setDeviceInfo(newDeviceInfo);
    }

}
