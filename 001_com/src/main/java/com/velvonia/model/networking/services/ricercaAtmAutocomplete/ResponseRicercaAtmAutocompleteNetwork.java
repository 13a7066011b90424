package com.velvonia.model.networking.services.ricercaAtmAutocomplete;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Answer of ricercaAtmAutocomplete: the ATMs matching the typed text, in the payload.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseRicercaAtmAutocompleteNetwork {

    @JsonProperty("payload")
    private ResponseRicercaAtmAutocompletePayload payload;

    public ResponseRicercaAtmAutocompletePayload getPayload() {
        return payload;
    }
}
