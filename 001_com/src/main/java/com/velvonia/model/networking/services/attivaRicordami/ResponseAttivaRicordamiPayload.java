package com.velvonia.model.networking.services.attivaRicordami;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The tokens attivaricordami hands out: the second-level access token and the ricordami token that
 * later logins start from.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseAttivaRicordamiPayload {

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
