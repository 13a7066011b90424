/*
 * Request payload made of two lists: device-info name/value entries and flags. The lists can be
 * set directly or, for device info, built from a MobileDeviceInfo by the one-argument overload.
 * Both lists are stored as given, without copying.
 */
package com.velvonia.model.networking.services.modificaimpostazionidevice;

import ams.moveandpaymodule.hce.bean.MobileDeviceInfo;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.nfc.checkprofile.request.DeviceInfo;
import com.velvonia.model.networking.services.nfc.checkprofile.response.Flag;

import java.util.ArrayList;

/**
 * Null lists are left out of the JSON, so a payload holding only flags serializes without a
 * "deviceInfo" key.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)

public class RequestModificaImpostazioniDevicePayloadHce {

    @JsonProperty("deviceInfo")
    private ArrayList<DeviceInfo> deviceInfo;

    @JsonProperty("flag")
    private ArrayList<Flag> flag;


    public RequestModificaImpostazioniDevicePayloadHce() {
        //do nothing
    }

    public RequestModificaImpostazioniDevicePayloadHce(ArrayList<DeviceInfo> deviceInfo, ArrayList<Flag> flag) {
        this.deviceInfo = deviceInfo;
        this.flag = flag;
    }

    @JsonProperty("deviceInfo")
    public ArrayList<DeviceInfo> getDeviceInfo() {
        return deviceInfo;
    }

    @JsonProperty("deviceInfo")
    public void setDeviceInfo(ArrayList<DeviceInfo> deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public ArrayList<Flag> getFlag() {
        return flag;
    }

    public void setFlag(ArrayList<Flag> flag) {
        this.flag = flag;
    }


    public void setDeviceInfo(MobileDeviceInfo mobileDeviceInfo) {
        ArrayList<DeviceInfo> devicesInfoHCE = new ArrayList<>();

        devicesInfoHCE.add(new DeviceInfo("OsName", mobileDeviceInfo.getPlatform()));
        devicesInfoHCE.add(new DeviceInfo("Manufacturer", mobileDeviceInfo.getManufacturer()));
        devicesInfoHCE.add(new DeviceInfo("Model", mobileDeviceInfo.getModel()));
        devicesInfoHCE.add(new DeviceInfo("Product", mobileDeviceInfo.getProduct()));
        devicesInfoHCE.add(new DeviceInfo("OsUniqueIdentifier", mobileDeviceInfo.getRelease()));
        devicesInfoHCE.add(new DeviceInfo("IMEI", mobileDeviceInfo.getDeviceId()));
        devicesInfoHCE.add(new DeviceInfo("MacAddress", mobileDeviceInfo.getMacAddress()));
        devicesInfoHCE.add(new DeviceInfo("NfcSupport", mobileDeviceInfo.getNfcSupported()));
        devicesInfoHCE.add(new DeviceInfo("OsVersion", mobileDeviceInfo.getBuildFingerprint()));
        devicesInfoHCE.add(new DeviceInfo("OsFirmwareBuild", mobileDeviceInfo.getIncrementalVersion()));
        devicesInfoHCE.add(new DeviceInfo("ScreenSize", mobileDeviceInfo.getScreenResolution()));

        setDeviceInfo(devicesInfoHCE);
    }


}
