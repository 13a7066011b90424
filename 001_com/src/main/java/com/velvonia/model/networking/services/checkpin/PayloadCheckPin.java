package com.velvonia.model.networking.services.checkpin;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Payload of checkpin: the customer code (bt) and PIN, the birth date when the login asks for it,
 * the channel ("02", the app), the bank (abi) and the app's client credentials.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PayloadCheckPin {

    @JsonProperty("bt")
    private String bt;

    @JsonProperty("pin")
    private String pin;

    @JsonProperty("channel")
    private String channel;

    @JsonProperty("day")
    private String day;

    @JsonProperty("month")
    private String month;

    @JsonProperty("year")
    private String year;

    @JsonProperty("abi")
    private String abi;

    @JsonProperty("clientId")
    private String clientId;

    @JsonProperty("clientSecret")
    private String clientSecret;

    public void setBt(String bt) {
        this.bt = bt;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setAbi(String abi) {
        this.abi = abi;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }
}
