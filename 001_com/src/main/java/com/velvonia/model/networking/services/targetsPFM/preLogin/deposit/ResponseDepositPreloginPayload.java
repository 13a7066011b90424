/*
 * Holds the reply data of a deposit: the free balance and the list of targets under the obiettivo
 * key. Unknown keys are ignored, and absent ones leave the fields null.
 */
package com.velvonia.model.networking.services.targetsPFM.preLogin.deposit;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;

import java.io.Serializable;

/**
 * Classe che gestisce il payload del Json della risposta al servizio di depositare denaro su un Salvadanaio
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseDepositPreloginPayload implements Serializable{

    /**
     * Double rather than double, so a reply without saldoLibero gives null, not 0.
     */
    @JsonProperty("saldoLibero")
    private Double freeAmount;
    @JsonProperty("obiettivo")
    private ResponseListTargetsPayload.Target[] targets;

    public ResponseListTargetsPayload.Target[] getTargets() {
        return targets;
    }

    public void setTargets(ResponseListTargetsPayload.Target[] targets) {
        this.targets = targets;
    }

    public Double getFreeAmount() {
        return freeAmount;
    }

    public void setFreeAmount(Double freeAmount) {
        this.freeAmount = freeAmount;
    }

    /**
     * Calls Object's toString, so it shows the class name and hash code, not the field values.
     */
    @Override
    public String toString() {
        return super.toString();
    }
}
