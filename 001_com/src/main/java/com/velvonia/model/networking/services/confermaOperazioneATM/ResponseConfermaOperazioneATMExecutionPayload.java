package com.velvonia.model.networking.services.confermaOperazioneATM;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Outcome of the withdrawal: esito is "KO" when it failed.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseConfermaOperazioneATMExecutionPayload {

    @JsonProperty("esito")
    private String esito;

    public String getEsito() {
        return esito;
    }
}
