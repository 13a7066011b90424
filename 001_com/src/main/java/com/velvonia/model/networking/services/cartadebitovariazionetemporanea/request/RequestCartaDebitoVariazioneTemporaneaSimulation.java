/*
 * Outer JSON object for the simulation call, holding its payload under "payload". When the payload
 * is null, NON_NULL leaves the key out and the request serialises as {}; unknown keys are skipped
 * when deserialising.
 */
package com.velvonia.model.networking.services.cartadebitovariazionetemporanea.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestCartaDebitoVariazioneTemporaneaSimulation {

    @JsonProperty("payload")
    private RequestCartaDebitoVariazioneTemporaneaSimulationPayload payload;

    @JsonProperty("payload")
    public RequestCartaDebitoVariazioneTemporaneaSimulationPayload getPayload() {
        return payload;
    }
    @JsonProperty("payload")
    public void setPayload(RequestCartaDebitoVariazioneTemporaneaSimulationPayload payload) {
        this.payload = payload;
    }
}
