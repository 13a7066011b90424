/*
 * Wraps the simulation request payload under one "payload" key, the same shape as the confirming
 * request wrapper. A null payload is omitted by NON_NULL, so the body becomes {}, and unknown keys
 * are skipped when reading.
 */
package com.velvonia.model.networking.services.cartacreditovariazionetemporanea.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestCartaCreditoVariazioneTemporaneaSimulation {

    @JsonProperty("payload")
    private RequestCartaCreditoVariazioneTemporaneaSimulationPayload payload;

    @JsonProperty("payload")
    public RequestCartaCreditoVariazioneTemporaneaSimulationPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestCartaCreditoVariazioneTemporaneaSimulationPayload payload) {
        this.payload = payload;
    }
}
