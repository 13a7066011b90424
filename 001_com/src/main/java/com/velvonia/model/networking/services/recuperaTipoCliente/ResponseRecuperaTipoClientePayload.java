package com.velvonia.model.networking.services.recuperaTipoCliente;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The kind of customer: "PG" for a company (persona giuridica), otherwise a private person.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseRecuperaTipoClientePayload {

    @JsonProperty("tipoCliente")
    private String tipoCliente;

    public ResponseRecuperaTipoClientePayload() {
    }

    @JsonProperty("tipoCliente")
    public String getTipoCliente() {
        return tipoCliente;
    }
}
