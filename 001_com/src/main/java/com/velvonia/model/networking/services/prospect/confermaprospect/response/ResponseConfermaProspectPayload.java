package com.velvonia.model.networking.services.prospect.confermaprospect.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The remember-me token (first level) and the access token (second level) of the activated
 * customer.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "tokenRicordami",
        "accessToken"
})
public class ResponseConfermaProspectPayload {

    @JsonProperty("tokenRicordami")
    private String tokenRicordami;

    @JsonProperty("accessToken")
    private String accessToken;

    public ResponseConfermaProspectPayload() {
    }

    @JsonProperty("tokenRicordami")
    public String getTokenRicordami() {
        return tokenRicordami;
    }

    @JsonProperty("accessToken")
    public String getAccessToken() {
        return accessToken;
    }
}
