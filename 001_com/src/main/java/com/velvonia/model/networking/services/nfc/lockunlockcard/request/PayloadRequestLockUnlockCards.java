package com.velvonia.model.networking.services.nfc.lockunlockcard.request;

import ams.moveandpaymodule.hce.bean.MobileDeviceInfo;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.nfc.checkprofile.request.DeviceInfo;

import java.util.ArrayList;

/**
 * The device and the cards to suspend or reactivate.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "deviceInfo",
        "cardList"
})
public class PayloadRequestLockUnlockCards {

    @JsonProperty("deviceInfo")
    private ArrayList<DeviceInfo> deviceInfo;

    @JsonProperty("cardList")
    private ArrayList<CardLockUnlock> cardList;

    public PayloadRequestLockUnlockCards() {
    }

    @JsonProperty("cardList")
    public void setCardList(ArrayList<CardLockUnlock> cardList) {
        this.cardList = cardList;
    }

    /**
     * Sends the device as the list of name/value entries the NFC services expect.
     */
    public void setDeviceInfo(MobileDeviceInfo info) {
        this.deviceInfo = DeviceInfo.fromMobileDeviceInfo(info);
    }
}
