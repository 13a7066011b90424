package com.velvonia.model.networking.services.richiestalistatransazioni;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply with the pending operations, under "payload".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseRichiestaListaTransazioni {

    @JsonProperty("payload")
    private ResponseRichiestaListaTransazioniPayload payload;

    public ResponseRichiestaListaTransazioni() {
    }

    @JsonProperty("payload")
    public ResponseRichiestaListaTransazioniPayload getPayload() {
        return payload;
    }
}
