package com.velvonia.model.networking.services.createpinots;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * What createpinots hands out: the seed the soft token generates its OTPs from and the access
 * token of the activation.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseCreatePinOtsPayload {

    @JsonProperty("seed")
    private String seed;

    @JsonProperty("accessToken")
    private String accessToken;

    public String getSeed() {
        return seed;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
