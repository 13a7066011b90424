package com.velvonia.model.networking.services.deletepe;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Outcome of the cancellation: esito and messaggio are "OK" when the withdrawal was deleted.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseDeletePEPayload {

    @JsonProperty("esito")
    private String esito;

    @JsonProperty("messaggio")
    private String messaggio;

    public String getEsito() {
        return esito;
    }

    public String getMessaggio() {
        return messaggio;
    }
}
