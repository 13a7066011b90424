/*
 * Builds the payload of the simulation-phase enrollment request: a usr object, a deviceInfo list
 * of key/value entries, a cardList and an optional flag list. Two constructors turn the module's
 * MobileDeviceInfo into the deviceInfo list through setDeviceInfo(MobileDeviceInfo), and the third
 * takes a ready list. Any field a constructor does not assign keeps its initial value.
 */
package com.velvonia.model.networking.services.nfc.enrollment.request.simulation;

import ams.moveandpaymodule.hce.bean.MobileDeviceInfo;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.nfc.checkprofile.request.DeviceInfo;
import com.velvonia.model.networking.services.nfc.checkprofile.response.Flag;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class PayloadRequestEnrollmentHceSimulation {

    /**
     * Starts as an empty Usr, so a constructor that does not set it still produces "usr":{} in the
     * JSON, because only the null idApp inside is omitted.
     */
    @JsonProperty("usr")
    private Usr usr = new Usr();
    /**
     * Starts empty rather than null, so NON_NULL does not drop it and the no-argument constructor
     * yields "deviceInfo":[].
     */
    @JsonProperty("deviceInfo")
    private ArrayList<DeviceInfo> deviceInfo = new ArrayList<>();
    @JsonProperty("cardList")
    private ArrayList<EnrollmentHceCard> cardList = new ArrayList<>();
    /**
     * Has no initial value, so the key is omitted unless the flag constructor or setFlag supplies
     * a list.
     */
    @JsonProperty("flag")
    private ArrayList<Flag> flag;

    public PayloadRequestEnrollmentHceSimulation() {
    }

    public PayloadRequestEnrollmentHceSimulation(MobileDeviceInfo mobileDeviceInfo, ArrayList<EnrollmentHceCard> cardList, Usr usr) {
        super();
        setDeviceInfo(mobileDeviceInfo);
        this.cardList = cardList;
        this.usr = usr;
    }

    public PayloadRequestEnrollmentHceSimulation(MobileDeviceInfo mobileDeviceInfo, ArrayList<EnrollmentHceCard> cardList, ArrayList<Flag> flag) {
        super();
        setDeviceInfo(mobileDeviceInfo);
        this.flag = flag;
        this.cardList = cardList;
    }

    public PayloadRequestEnrollmentHceSimulation(ArrayList<DeviceInfo> deviceInfo, ArrayList<EnrollmentHceCard> cardList) {
        super();
        this.deviceInfo = deviceInfo;
        this.cardList = cardList;
    }

    @JsonProperty("usr")
    public Usr getUsr() {
        return usr;
    }

    @JsonProperty("deviceInfo")
    public void setUsr(Usr usr) {
        this.usr = usr;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller that adds to it changes what
     * is serialized.
     */
    @JsonProperty("deviceInfo")
    public List<DeviceInfo> getDeviceInfo() {
        return deviceInfo;
    }

    @JsonProperty("deviceInfo")
    public void setDeviceInfo(ArrayList<DeviceInfo> deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    /**
     * Builds the key/value device info list from the module's device data.
     */
    public void setDeviceInfo(MobileDeviceInfo mobileDeviceInfo) {
        // Builds a fresh list on each call, so a second call replaces the previous entries instead
        // of appending to them. A null argument throws NullPointerException at the first getter.
        ArrayList<DeviceInfo> deviceInfoList = new ArrayList<>();
        // Adds eleven entries in a fixed order, each pairing a key string with one getter of
        // mobileDeviceInfo, and the JSON array keeps this order.
        deviceInfoList.add(new DeviceInfo("OsName", mobileDeviceInfo.getPlatform()));
        deviceInfoList.add(new DeviceInfo("Manufacturer", mobileDeviceInfo.getManufacturer()));
        deviceInfoList.add(new DeviceInfo("Model", mobileDeviceInfo.getModel()));
        deviceInfoList.add(new DeviceInfo("Product", mobileDeviceInfo.getProduct()));
        deviceInfoList.add(new DeviceInfo("OsUniqueIdentifier", mobileDeviceInfo.getRelease()));
        deviceInfoList.add(new DeviceInfo("IMEI", mobileDeviceInfo.getDeviceId()));
        deviceInfoList.add(new DeviceInfo("MacAddress", mobileDeviceInfo.getMacAddress()));
        deviceInfoList.add(new DeviceInfo("NfcSupport", mobileDeviceInfo.getNfcSupported()));
        deviceInfoList.add(new DeviceInfo("OsVersion", mobileDeviceInfo.getBuildFingerprint()));
        deviceInfoList.add(new DeviceInfo("OsFirmwareBuild", mobileDeviceInfo.getIncrementalVersion()));
        deviceInfoList.add(new DeviceInfo("ScreenSize", mobileDeviceInfo.getScreenResolution()));

        // Overload resolution picks the ArrayList setter here because deviceInfoList is an
        // ArrayList, so the field is replaced and there is no recursion.
        setDeviceInfo(deviceInfoList);
    }

    @JsonProperty("cardList")
    public List<EnrollmentHceCard> getCardList() {
        return cardList;
    }

    @JsonProperty("cardList")
    public void setCardList(ArrayList<EnrollmentHceCard> cardList) {
        this.cardList = cardList;
    }

    @JsonProperty("flag")
    public ArrayList<Flag> getFlag() {
        return flag;
    }

    @JsonProperty("flag")
    public void setFlag(ArrayList<Flag> flag) {
        this.flag = flag;
    }
}
