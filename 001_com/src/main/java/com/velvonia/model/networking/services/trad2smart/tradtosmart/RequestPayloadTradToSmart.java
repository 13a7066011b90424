/*
 * Inner payload of the TradToSmart request: plain string fields that Jackson writes under fixed
 * keys, carrying the current and new PIN, the OTS, trxots and OTP values, and the device id. It is
 * wrapped by RequestTradToSmart, which ServiceTradToSmart serializes, signs and encrypts before
 * sending.
 */
package com.velvonia.model.networking.services.trad2smart.tradtosmart;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Null fields are left out of the JSON, so the body holds only the fields the caller has set; with
 * nothing set it serializes as an empty object.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestPayloadTradToSmart
{
    /**
     * Each key is declared on both the field and its accessors, so the JSON names stay fixed even
     * if a field or method is renamed.
     */
    @JsonProperty("oldPin")
    private String oldPin;
    @JsonProperty("ots")
    private String ots;
    @JsonProperty("trxots")
    private String trxots;
    @JsonProperty("otp")
    private String otp;
    @JsonProperty("newPin")
    private String newPin;
    @JsonProperty("deviceId")
    private String deviceId;

    /**
     * @return PIN utente corrente
     */
    @JsonProperty("oldPin")
    public String getOldPin()
    {
        return oldPin;
    }

    /**
     * @param oldPin PIN utente corrente
     */
    @JsonProperty("oldPin")
    public void setOldPin(String oldPin)
    {
        this.oldPin = oldPin;
    }

    /**
     * @return OTS
     */
    @JsonProperty("ots")
    public String getOts()
    {
        return ots;
    }

    /**
     * @param ots OTS
     */
    @JsonProperty("ots")
    public void setOts(String ots)
    {
        this.ots = ots;
    }

    /**
     * @return trxots
     */
    @JsonProperty("trxots")
    public String getTrxots()
    {
        return trxots;
    }

    /**
     * @param trxots trxots
     */
    @JsonProperty("trxots")
    public void setTrxots(String trxots)
    {
        this.trxots = trxots;
    }

    /**
     * @return OTP
     */
    @JsonProperty("otp")
    public String getOtp()
    {
        return otp;
    }

    /**
     * @param otp OTP
     */
    @JsonProperty("otp")
    public void setOtp(String otp)
    {
        this.otp = otp;
    }

    /**
     * @return Nuovo PIN utente
     */
    @JsonProperty("newPin")
    public String getNewPin()
    {
        return newPin;
    }

    /**
     * @param newPin Nuovo PIN utente
     */
    @JsonProperty("newPin")
    public void setNewPin(String newPin)
    {
        this.newPin = newPin;
    }

    /**
     * @return id del device
     */
    @JsonProperty("deviceId")
    public String getDeviceId()
    {
        return deviceId;
    }

    /**
     * @param deviceId id del device
     *
     */
    @JsonProperty("deviceId")
    public void setDeviceId(String deviceId)
    {
        this.deviceId = deviceId;
    }
}
