package com.velvonia.model.networking.services.sostituiscifotoetichetta;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of the change of the photo of a label, under "payload".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SostituisciFotoEtichettaResponse {

    @JsonProperty("payload")
    private SostituisciFotoEtichettaResponsePayload payload;

    public SostituisciFotoEtichettaResponse() {
    }

    @JsonProperty("payload")
    public SostituisciFotoEtichettaResponsePayload getPayload() {
        return payload;
    }
}
