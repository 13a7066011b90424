package com.velvonia.model.networking.services.createpinotp;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * What createpinotp hands out: the access token and the customer type ("PG" for a company, which
 * the app does not serve).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponsePayloadCreatePinOtp {

    @JsonProperty("accessToken")
    private String accessToken;

    @JsonProperty("tipoCliente")
    private String tipoCliente;

    public String getAccessToken() {
        return accessToken;
    }

    public String getTipoCliente() {
        return tipoCliente;
    }
}
