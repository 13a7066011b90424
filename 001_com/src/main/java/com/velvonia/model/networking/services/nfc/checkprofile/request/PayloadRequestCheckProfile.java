/*
 * Builds the payload of the check-profile request: the profile type, a list of named device
 * properties and the identifiers of the HCE cards. Callers either pass ready-made lists to the
 * constructor and setters or hand over the SDK's MobileDeviceInfo and Card list, which the
 * overloads below turn into DeviceInfo and HceCard entries. Jackson writes each part under its
 * property name and leaves out any that is null, so hceCards is absent until one of its setters
 * stores a list.
 */
package com.velvonia.model.networking.services.nfc.checkprofile.request;

import ams.moveandpaymodule.hce.bean.Card;
import ams.moveandpaymodule.hce.bean.MobileDeviceInfo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.applogic.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PayloadRequestCheckProfile {

    private final static String TAG = PayloadRequestCheckProfile.class.getSimpleName();

    /**
     * Starts null, so "profileType" is missing from the JSON until a ProfileType is set.
     */
    @JsonProperty("profileType")
    private ProfileType profileType = null;
    /**
     * Starts as an empty list, so by default it is written as [] rather than left out; the
     * constructor or a setter can replace it, including with null.
     */
    @JsonProperty("deviceInfo")
    private ArrayList<DeviceInfo> deviceInfo = new ArrayList<DeviceInfo>();
    @JsonProperty("hceCards")
    private ArrayList<HceCard> hceCards = null;

    /**
     * No args constructor for use in serialization
     */
    public PayloadRequestCheckProfile() {
    }

    public PayloadRequestCheckProfile(ProfileType profileType, ArrayList<DeviceInfo> deviceInfo, ArrayList<HceCard> hceCards) {
        super();
        this.profileType = profileType;
        this.deviceInfo = deviceInfo;
        this.hceCards = hceCards;
    }

    @JsonProperty("profileType")
    public ProfileType getProfileType() {
        return profileType;
    }

    @JsonProperty("profileType")
    public void setProfileType(ProfileType profileType) {
        this.profileType = profileType;
    }


    @JsonProperty("deviceInfo")
    public ArrayList<DeviceInfo> getDeviceInfo() {
        return deviceInfo;
    }

    @JsonProperty("deviceInfo")
    public void setDeviceInfo(ArrayList<DeviceInfo> deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    /**
     * Turns the SDK device description into eleven key/value pairs, in the order written, each
     * value taken from the getter on the same line. A null sdkMobileDeviceInfo throws
     * NullPointerException at the first getter, before anything is stored.
     */
    public void setDeviceInfo(MobileDeviceInfo sdkMobileDeviceInfo) {
        ArrayList<DeviceInfo> deviceInfoReq = new ArrayList<DeviceInfo>();
        deviceInfoReq.add(new DeviceInfo("OsName", sdkMobileDeviceInfo.getPlatform()));
        deviceInfoReq.add(new DeviceInfo("Manufacturer", sdkMobileDeviceInfo.getManufacturer()));
        deviceInfoReq.add(new DeviceInfo("Model", sdkMobileDeviceInfo.getModel()));
        deviceInfoReq.add(new DeviceInfo("Product", sdkMobileDeviceInfo.getProduct()));
        deviceInfoReq.add(new DeviceInfo("OsUniqueIdentifier", sdkMobileDeviceInfo.getRelease()));
        deviceInfoReq.add(new DeviceInfo("IMEI", sdkMobileDeviceInfo.getDeviceId()));
        deviceInfoReq.add(new DeviceInfo("MacAddress", sdkMobileDeviceInfo.getMacAddress()));
        deviceInfoReq.add(new DeviceInfo("NfcSupport", sdkMobileDeviceInfo.getNfcSupported()));
        deviceInfoReq.add(new DeviceInfo("OsVersion", sdkMobileDeviceInfo.getBuildFingerprint()));
        deviceInfoReq.add(new DeviceInfo("OsFirmwareBuild", sdkMobileDeviceInfo.getIncrementalVersion()));
        deviceInfoReq.add(new DeviceInfo("ScreenSize", sdkMobileDeviceInfo.getScreenResolution()));
        // Goes through the ArrayList overload, so the new list replaces any earlier one instead of
        // being appended to it.
        setDeviceInfo(deviceInfoReq);
    }

    @JsonProperty("hceCards")
    public List<HceCard> getHceCards() {
        return hceCards;
    }

    @JsonProperty("hceCards")
    public void setHceCards(ArrayList<HceCard> hceCards) {
        this.hceCards = hceCards;
    }

    /**
     * A null cardList leaves hceCards as it was. Otherwise a new list replaces the old one and
     * gets one HceCard per card, built from card.getDcid(); an empty cardList gives an empty list,
     * written as []. If a card throws, for example a null element causing NullPointerException,
     * the warning is logged and hceCards keeps only the entries added before the failure: a
     * three-card list whose second element is null yields one HceCard.
     */
    public void setHceCardsFromSdk(ArrayList<Card> cardList) {
        if (cardList != null) {
            try {
                hceCards = new ArrayList<HceCard>();
                for (Card card : cardList) {
                    hceCards.add(new HceCard(card.getDcid()));
                }
            } catch (Exception e) {
                LogUtils.logWarningWithError(TAG, "Error setHceCards! " + e.getMessage(), e);
            }
        }
    }

}
