/*
 * Wraps the SmartSave deposit payload under a single "payload" JSON key; it differs from the plain
 * deposit wrapper only by also carrying the report ID, which its payload writes as idRapporto.
 */
package com.velvonia.model.networking.services.targetsPFM.preLogin.deposit;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;

import java.math.BigDecimal;

/**
 * Classe che gestisce la chiamata all'azione di depositare denaro su uno SmartSave
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"payload"})
public class RequestDepositPreloginSmartsave {

    private final RequestDepositPreloginSmartsavePayload payload;

    // The report ID is the last argument, after freeAmount; swapping it with reportCode still
    // compiles, since both are strings, but sends the values under the wrong keys.
    public RequestDepositPreloginSmartsave(String reportCode, String reportCodeParent, ResponseListTargetsPayload.Target target, BigDecimal depositAmount, BigDecimal freeAmount,String reportID) {
        this.payload = new RequestDepositPreloginSmartsavePayload(reportCode, reportCodeParent, target, depositAmount, freeAmount,reportID);
    }

    public RequestDepositPreloginSmartsavePayload getPayload ()
    {
        return payload;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [payload = "+payload+"]";
    }
}
