package com.velvonia.model.networking.services.ricercaAtmGeoloc;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of the ATM search, with the ATMs near the given position under "payload".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseRicercaAtmGeolocNetwork {

    @JsonProperty("payload")
    private ResponseRicercaAtmGeolocPayload payload;

    public ResponseRicercaAtmGeolocNetwork() {
    }

    @JsonProperty("payload")
    public ResponseRicercaAtmGeolocPayload getPayload() {
        return payload;
    }
}
