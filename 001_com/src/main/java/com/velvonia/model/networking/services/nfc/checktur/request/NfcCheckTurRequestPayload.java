package com.velvonia.model.networking.services.nfc.checktur.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The Samsung Pay token to check.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class NfcCheckTurRequestPayload {

    @JsonProperty("token")
    private String token;

    public NfcCheckTurRequestPayload() {
    }

    @JsonProperty("token")
    public void setToken(String token) {
        this.token = token;
    }
}
