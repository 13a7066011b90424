package com.velvonia.model.networking.services.smartsave.getInfoSmartsavesForSetting;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Payload of the request of the Smartsave settings. No screen sends this request yet, so it
 * carries no field.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestGetInfoSmartsaveForSettingsPayload {

    public RequestGetInfoSmartsaveForSettingsPayload() {
    }
}
