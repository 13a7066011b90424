/*
 * Inner body of the ServiceChiamataAutenticata requests: six string fields mapped one-to-one to
 * JSON keys of the same names. They are serialized in a fixed order, and unset fields are left
 * out.
 */
package com.velvonia.model.networking.services.chiamataautenticata;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The HMAC is computed over the exact JSON string, so this order fixes the signed bytes. Fields
 * appear as numeroCellulare, abi, device, smart, motivoChiamata, skillInstradamento, and NON_NULL
 * removes any that are null. Setting only abi and smart therefore gives {"abi":...,"smart":...}.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "numeroCellulare",
        "abi",
        "device",
        "smart",
        "motivoChiamata",
        "skillInstradamento"
})
public class RequestChiamataAutenticataPayload {

    // Every field is a String, so numeroCellulare is sent as a JSON string rather than a number,
    // and leading zeros survive.
    @JsonProperty("numeroCellulare")
    private String numeroCellulare;
    @JsonProperty("abi")
    private String abi;
    @JsonProperty("device")
    private String device;
    @JsonProperty("smart")
    private String smart;
    @JsonProperty("motivoChiamata")
    private String motivoChiamata;
    @JsonProperty("skillInstradamento")
    private String skillInstradamento;

    @JsonProperty("numeroCellulare")
    public String getNumeroCellulare() {
        return numeroCellulare;
    }

    @JsonProperty("numeroCellulare")
    public void setNumeroCellulare(String numeroCellulare) {
        this.numeroCellulare = numeroCellulare;
    }

    @JsonProperty("abi")
    public String getAbi() {
        return abi;
    }

    @JsonProperty("abi")
    public void setAbi(String abi) {
        this.abi = abi;
    }

    @JsonProperty("device")
    public String getDevice() {
        return device;
    }

    @JsonProperty("device")
    public void setDevice(String device) {
        this.device = device;
    }

    @JsonProperty("smart")
    public String getSmart() {
        return smart;
    }

    @JsonProperty("smart")
    public void setSmart(String smart) {
        this.smart = smart;
    }

    @JsonProperty("motivoChiamata")
    public String getMotivoChiamata() {
        return motivoChiamata;
    }

    @JsonProperty("motivoChiamata")
    public void setMotivoChiamata(String motivoChiamata) {
        this.motivoChiamata = motivoChiamata;
    }

    @JsonProperty("skillInstradamento")
    public String getSkillInstradamento() {
        return skillInstradamento;
    }

    @JsonProperty("skillInstradamento")
    public void setSkillInstradamento(String skillInstradamento) {
        this.skillInstradamento = skillInstradamento;
    }

}
