package com.velvonia.model.networking.services.confermadevicemobile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * What confermadevicemobile hands out: the ricordami token of the device and the second-level
 * access token.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseConfermaDeviceMobilePayload {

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
