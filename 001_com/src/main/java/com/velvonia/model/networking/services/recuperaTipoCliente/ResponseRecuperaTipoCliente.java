package com.velvonia.model.networking.services.recuperaTipoCliente;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply with the kind of customer, under "payload".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseRecuperaTipoCliente {

    @JsonProperty("payload")
    private ResponseRecuperaTipoClientePayload payload;

    public ResponseRecuperaTipoCliente() {
    }

    @JsonProperty("payload")
    public ResponseRecuperaTipoClientePayload getPayload() {
        return payload;
    }
}
