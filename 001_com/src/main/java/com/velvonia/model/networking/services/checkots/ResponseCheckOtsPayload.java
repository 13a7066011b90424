package com.velvonia.model.networking.services.checkots;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * What checkots hands out: the access token of the first access and the customer's name to greet.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseCheckOtsPayload {

    @JsonProperty("accessToken")
    private String accessToken;

    @JsonProperty("nome")
    private String nome;

    public String getAccessToken() {
        return accessToken;
    }

    public String getNome() {
        return nome;
    }
}
