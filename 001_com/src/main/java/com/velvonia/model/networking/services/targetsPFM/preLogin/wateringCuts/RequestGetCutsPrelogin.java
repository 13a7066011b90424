/*
 * Top-level JSON body for the prelogin cuts request, wrapping one payload built from the two
 * report codes.
 */
package com.velvonia.model.networking.services.targetsPFM.preLogin.wateringCuts;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"payload"})
public class RequestGetCutsPrelogin {

    // The field has no annotation, so Jackson reaches it through getPayload and writes it under
    // "payload".
    private final RequestGetCutsPreloginPayload payload;

    public RequestGetCutsPrelogin(String smartsaveOrMoneyboxReportCode, String parentReportCode)
    {
        this.payload = new RequestGetCutsPreloginPayload(smartsaveOrMoneyboxReportCode, parentReportCode);
    }

    public RequestGetCutsPreloginPayload getPayload()
    {
        return payload;
    }

    @Override
    public String toString()
    {
        // Relies on the payload's toString to show both codes.
        return "ClassPojo [payload = "+payload+"]";
    }
}
