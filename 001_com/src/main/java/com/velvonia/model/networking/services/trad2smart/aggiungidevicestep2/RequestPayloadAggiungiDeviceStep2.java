package com.velvonia.model.networking.services.trad2smart.aggiungidevicestep2;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RequestPayloadAggiungiDeviceStep2 {

    @JsonProperty("ots")
    private String ots;
    @JsonProperty("pin")
    private String pin;
    @JsonProperty("trxots")
    private String trxots;

    /**
     * @return The trxots
     */
    @JsonProperty("trxots")
    public String getTrxots() {
        return trxots;
    }

    /**
     * @param trxots The trxots
     */
    @JsonProperty("trxots")
    public void setTrxots(String trxots) {
        this.trxots = trxots;
    }

    /**
     * @return The ots
     */
    @JsonProperty("ots")
    public String getOts() {
        return ots;
    }

    /**
     * @param ots The ots
     */
    @JsonProperty("ots")
    public void setOts(String ots) {
        this.ots = ots;
    }

    /**
     * @return The pin
     */
    @JsonProperty("pin")
    public String getPin() {
        return pin;
    }

    /**
     * @param pin The pin
     */
    @JsonProperty("pin")
    public void setPin(String pin) {
        this.pin = pin;
    }

}
