/*
 * Body of the card modification request: a list of device name/value pairs, the cards to change
 * and a ResponseResult, written in that order with null members left out. Both lists start empty,
 * so a payload built with the no-args constructor still writes deviceInfo and cardList as empty
 * arrays.
 */
package com.velvonia.model.networking.services.nfc.modifyhcecards.request;

import ams.moveandpaymodule.hce.bean.MobileDeviceInfo;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;

/**
 * Payload element for request /ib/content/api/app/nfc/digitCardsSimulation_V2 .
 */

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "deviceInfo", "cardList", "responseResult" })
public class PayloadRequestModifyHceCards
{

    @JsonProperty("deviceInfo")
    private ArrayList<DeviceInfoRequestModifyHceCards> deviceInfo = new ArrayList<>();

    @JsonProperty("cardList")
    private ArrayList<CardRequestModifyHceCards> cardList = new ArrayList<>();

    // Null by default and then left out of the JSON; only the three-argument constructor or the
    // setter fill it.
    @JsonProperty("responseResult")
    private ResponseResult responseResult;

    /**
     * No args constructor for use in serialization
     */
    public PayloadRequestModifyHceCards() {
    }

    /**
     * @param deviceInfo Array Device informations.
     * @param cardList Array Card List.
     * @param execute response result.
     */
    public PayloadRequestModifyHceCards(ArrayList<DeviceInfoRequestModifyHceCards> deviceInfo, ArrayList<CardRequestModifyHceCards> cardList, ResponseResult execute) {
        // Stores the given lists as they are; passing null removes that key from the JSON instead
        // of writing an empty array.
        this.deviceInfo = deviceInfo;
        this.cardList = cardList;
        this.responseResult = execute;
    }

    @JsonProperty("deviceInfo")
    public ArrayList<DeviceInfoRequestModifyHceCards> getDeviceInfo() {
        return deviceInfo;
    }

    @JsonProperty("deviceInfo")
    public void setDeviceInfo(ArrayList<DeviceInfoRequestModifyHceCards> deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    /**
     * Gestisce cofigurazione MobileDeviceInfo.
     */
    public void setDeviceInfo(final MobileDeviceInfo info)
    {
        // Rebuilds deviceInfo from scratch as eleven pairs in a fixed order, replacing any list
        // set before.
        ArrayList<DeviceInfoRequestModifyHceCards> arr = new ArrayList<>();
        arr.add(new DeviceInfoRequestModifyHceCards("OsName", info.getPlatform()));
        arr.add(new DeviceInfoRequestModifyHceCards("Manufacturer", info.getManufacturer()));
        arr.add(new DeviceInfoRequestModifyHceCards("Model", info.getModel()));
        arr.add(new DeviceInfoRequestModifyHceCards("Product", info.getProduct()));
        // The labels are not derived from the getter names: OsUniqueIdentifier here takes
        // getRelease, and OsVersion below takes getBuildFingerprint.
        arr.add(new DeviceInfoRequestModifyHceCards("OsUniqueIdentifier", info.getRelease()));
        arr.add(new DeviceInfoRequestModifyHceCards("IMEI", info.getDeviceId()));
        arr.add(new DeviceInfoRequestModifyHceCards("MacAddress", info.getMacAddress()));
        arr.add(new DeviceInfoRequestModifyHceCards("NfcSupport", info.getNfcSupported()));
        arr.add(new DeviceInfoRequestModifyHceCards("OsVersion", info.getBuildFingerprint()));
        arr.add(new DeviceInfoRequestModifyHceCards("OsFirmwareBuild", info.getIncrementalVersion()));
        arr.add(new DeviceInfoRequestModifyHceCards("ScreenSize", info.getScreenResolution()));
        // Goes through the list setter, the one Jackson also uses, rather than assigning the field
        // directly.
        setDeviceInfo(arr);
    }

    @JsonProperty("cardList")
    public ArrayList<CardRequestModifyHceCards> getCardList() {
        return cardList;
    }

    @JsonProperty("cardList")
    public void setCardList(ArrayList<CardRequestModifyHceCards> cardList) {
        this.cardList = cardList;
    }

    @JsonProperty("responseResult")
    public ResponseResult getResponseResult() {
        return responseResult;
    }

    @JsonProperty("responseResult")
    public void setResponseResult(ResponseResult responseResult) {
        this.responseResult = responseResult;
    }

}
