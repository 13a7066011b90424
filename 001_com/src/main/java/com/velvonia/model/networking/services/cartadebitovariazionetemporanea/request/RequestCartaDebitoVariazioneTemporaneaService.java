/*
 * Outer JSON wrapper that nests the payload under a single "payload" key. NON_NULL drops that key
 * when no payload is set, so an empty instance serialises as {}, and unknown keys are ignored when
 * reading.
 */
package com.velvonia.model.networking.services.cartadebitovariazionetemporanea.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestCartaDebitoVariazioneTemporaneaService {

    @JsonProperty("payload")
    private RequestCartaDebitoVariazioneTemporaneaServicePayload payload;

    @JsonProperty("payload")
    public RequestCartaDebitoVariazioneTemporaneaServicePayload getPayload() {
        return payload;
    }
    @JsonProperty("payload")
    public void setPayload(RequestCartaDebitoVariazioneTemporaneaServicePayload payload) {
        this.payload = payload;
    }
}
