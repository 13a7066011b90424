package com.velvonia.model.networking.services.confermadeviceemergenza;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * What the emergency binding hands out: the ricordami token of the new device and a second-level
 * access token.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseConfermaDeviceEmergenzaPayload {

    @JsonProperty("ricordami")
    private String ricordami;

    @JsonProperty("accessToken")
    private String accessToken;

    public String getRicordami() {
        return ricordami;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
