package com.velvonia.model.networking.services.attivaprimoaccesso;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The tokens attivaprimoaccesso hands out: the second-level access token and the ricordami token
 * of this device.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseAttivaPrimoAccessoPayload {

    @JsonProperty("accessToken")
    private String accessToken;

    @JsonProperty("ricordami")
    private String ricordami;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRicordami() {
        return ricordami;
    }
}
