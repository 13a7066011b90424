package com.velvonia.model.networking.services.tiraggioConfirmation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.Tiraggio;

/**
 * The executed drawdown.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseTiraggioConfirmationPayload {

    @JsonProperty("tiraggio")
    private Tiraggio tiraggio;

    public ResponseTiraggioConfirmationPayload() {
    }

    @JsonProperty("tiraggio")
    public Tiraggio getTiraggio() {
        return tiraggio;
    }
}
