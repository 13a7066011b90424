/*
 * Request body for the smartsave settings-info call. Jackson writes a single payload property. The
 * payload object is created once with the request and is handed out through the getter, so any
 * setup is done on that returned object.
 */
package com.velvonia.model.networking.services.smartsave.getInfoSmartsavesForSetting;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder("payload")
public class RequestGetInfoSmartsavesForSettings {

    private final RequestGetInfoSmartsaveForSettingsPayload payload = new RequestGetInfoSmartsaveForSettingsPayload();

    public RequestGetInfoSmartsavesForSettings() {}

    public RequestGetInfoSmartsaveForSettingsPayload getPayload() {
        return payload;
    }

    @Override
    public String toString() {
        return "ClassPojo [payload = " + payload + "]";
    }

}
