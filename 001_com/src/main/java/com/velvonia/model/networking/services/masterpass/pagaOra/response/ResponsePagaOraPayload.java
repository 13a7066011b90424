package com.velvonia.model.networking.services.masterpass.pagaOra.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The alias of the card the payment was charged on; it may be missing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponsePagaOraPayload {

    @JsonProperty("alias")
    private String alias;

    public ResponsePagaOraPayload() {
    }

    @JsonProperty("alias")
    public String getAlias() {
        return alias;
    }
}
