/*
 * Jackson bean for the inner data of the step-two request, which RequestRecuperaSmartMobileStep2
 * wraps under "payload". Each field is a String whose JSON key equals the field name, with the
 * annotation on the field and on both accessors. The step-two service serializes the whole request
 * but does not log it, since this payload carries the pin and ots values.
 */
package com.velvonia.model.networking.services.recuperasmartmobilestep2;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RequestRecuperaSmartMobilePayloadStep2 {

    /**
     * ots and trxots are sent under their own keys, and nothing here checks that either is set.
     */
    @JsonProperty("ots")
    private String ots;
    @JsonProperty("trxots")
    private String trxots;
    /**
     * The pin goes into the JSON as text, which the service then encrypts before sending.
     */
    @JsonProperty("pin")
    private String pin;
    @JsonProperty("deviceId")
    private String deviceId;
    /**
     * deviceIdSost is a separate key beside deviceId, and no setter requires a value for either.
     */
    @JsonProperty("deviceIdSost")
    private String deviceIdSost;


    /**
     * 
     * @return
     *     The ots
     */
    @JsonProperty("ots")
    public String getOts() {
        return ots;
    }

    /**
     * 
     * @param ots
     *     The ots
     */
    @JsonProperty("ots")
    public void setOts(String ots) {
        this.ots = ots;
    }

    /**
     * 
     * @return
     *     The trxots
     */
    @JsonProperty("trxots")
    public String getTrxots() {
        return trxots;
    }

    /**
     * 
     * @param trxots
     *     The trxots
     */
    @JsonProperty("trxots")
    public void setTrxots(String trxots) {
        this.trxots = trxots;
    }

    /**
     * 
     * @return
     *     The pin
     */
    @JsonProperty("pin")
    public String getPin() {
        return pin;
    }

    /**
     * 
     * @param pin
     *     The pin
     */
    @JsonProperty("pin")
    public void setPin(String pin) {
        this.pin = pin;
    }

    /**
     * 
     * @return
     *     The deviceId
     */
    @JsonProperty("deviceId")
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * 
     * @param deviceId
     *     The deviceId
     */
    @JsonProperty("deviceId")
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * 
     * @return
     *     The deviceIdSost
     */
    @JsonProperty("deviceIdSost")
    public String getDeviceIdSost() {
        return deviceIdSost;
    }

    /**
     * 
     * @param deviceIdSost
     *     The deviceIdSost
     */
    @JsonProperty("deviceIdSost")
    public void setDeviceIdSost(String deviceIdSost) {
        this.deviceIdSost = deviceIdSost;
    }

}
