/*
 * Holds the step 2 request payload, which Jackson writes under the keys pin, ots, trxots and
 * deviceId. No inclusion rule is set, so under Jackson's default a field left unset is written as
 * JSON null rather than left out.
 */
package com.velvonia.model.networking.services.attivaemergenzastep2;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RequestAttivaEmergenzaStep2Payload {

    @JsonProperty("pin")
    private String pin;

    @JsonProperty("ots")
    private String ots;

    @JsonProperty("trxots")
    private String trxots;

    @JsonProperty("pin")
    public String getPin() {
        return pin;
    }

    @JsonProperty("pin")
    public void setPin(String pin) {
        this.pin = pin;
    }

    @JsonProperty("ots")
    public String getOts() {
        return ots;
    }

    @JsonProperty("ots")
    public void setOts(String ots) {
        this.ots = ots;
    }

    @JsonProperty("trxots")
    public String getTrxots() {
        return trxots;
    }

    @JsonProperty("trxots")
    public void setTrxots(String trxots) {
        this.trxots = trxots;
    }

    /**
     * This field is declared after the accessors, but its annotation still makes Jackson use the
     * key deviceId, because the plain getter and setter map to the same property name.
     */
    @JsonProperty("deviceId")
    private String deviceId;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
