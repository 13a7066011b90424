package com.velvonia.model.networking.services.recuperaFasceOrarie;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Answer of recuperaFasceOrarie: the branch's time slots, in the payload.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseRecuperaFasceOrarieNetwork {

    @JsonProperty("payload")
    private ResponseRecuperaFasceOrariePayload payload;

    public ResponseRecuperaFasceOrariePayload getPayload() {
        return payload;
    }
}
