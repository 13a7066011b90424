/*
 * Wraps the deposit payload so Jackson writes it under one "payload" key, as {"payload":{...}};
 * the service turns this wrapper into the JSON it signs and encrypts.
 */
package com.velvonia.model.networking.services.targetsPFM.preLogin.deposit;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;

import java.math.BigDecimal;

/**
 * Classe che gestisce la chiamata all'azione di depositare denaro su un Salvadanaio
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"payload"})
public class RequestDepositPrelogin {

    private final RequestDepositPreloginPayload payload;

    // Arguments pass unchanged to the payload, which is created once here and kept fixed by the
    // final field.
    public RequestDepositPrelogin(String reportCode, String reportCodeParent, ResponseListTargetsPayload.Target target, BigDecimal depositAmount, BigDecimal freeAmount) {
        this.payload = new RequestDepositPreloginPayload(reportCode, reportCodeParent, target, depositAmount, freeAmount);
    }

    public RequestDepositPreloginPayload getPayload ()
    {
        return payload;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [payload = "+payload+"]";
    }
}
