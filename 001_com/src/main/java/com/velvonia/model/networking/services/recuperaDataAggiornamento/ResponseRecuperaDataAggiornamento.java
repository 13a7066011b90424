package com.velvonia.model.networking.services.recuperaDataAggiornamento;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply with the time of the last change of each cached server datum, used to evict the stale ones
 * from the persistent cache.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseRecuperaDataAggiornamento {

    @JsonProperty("payload")
    private ResponseRecuperaDatiAggiornamentoPayload responseRecuperaDatiAggiornamentoPayload;

    public ResponseRecuperaDataAggiornamento() {
    }

    @JsonProperty("payload")
    public ResponseRecuperaDatiAggiornamentoPayload getResponseRecuperaDatiAggiornamentoPayload() {
        return responseRecuperaDatiAggiornamentoPayload;
    }
}
