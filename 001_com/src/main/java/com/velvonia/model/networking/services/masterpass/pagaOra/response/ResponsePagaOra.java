package com.velvonia.model.networking.services.masterpass.pagaOra.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Reply of the background Masterpass payment: exitCode "OK" means paid, and the payload may carry
 * the alias of the card used.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "exitCode",
        "payload"
})
public class ResponsePagaOra {

    @JsonProperty("exitCode")
    private String exitCode;

    @JsonProperty("payload")
    private ResponsePagaOraPayload payload;

    public ResponsePagaOra() {
    }

    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    @JsonProperty("payload")
    public ResponsePagaOraPayload getPayload() {
        return payload;
    }
}
