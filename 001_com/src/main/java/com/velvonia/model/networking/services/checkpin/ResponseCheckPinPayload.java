package com.velvonia.model.networking.services.checkpin;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * What checkpin hands out: the token the OTP step goes on with, the customer type ("PG" for a
 * company, which the app does not serve) and the name, mobile number and mail the smart access
 * shows.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseCheckPinPayload {

    @JsonProperty("accessToken")
    private String accessToken;

    @JsonProperty("tipoCliente")
    private String tipoCliente;

    @JsonProperty("nome")
    private String nome;

    @JsonProperty("cellulare")
    private String cellulare;

    @JsonProperty("mail")
    private String mail;

    public String getAccessToken() {
        return accessToken;
    }

    public String getTipoCliente() {
        return tipoCliente;
    }

    public String getNome() {
        return nome;
    }

    public String getCellulare() {
        return cellulare;
    }

    public String getMail() {
        return mail;
    }
}
