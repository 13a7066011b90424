/*
 * Top-level request body that wraps a single payload object under the JSON key payload.
 */
package com.velvonia.model.networking.services.dettagliocartacreditovariazionetemporanea.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestDettaglioCartaCreditoVariazioneTemporanea {
    /**
     * Because of NON_NULL, a null payload is left out and the serialized body becomes an empty
     * JSON object.
     */
    @JsonProperty("payload")
    private RequestDettaglioCartaCreditoVariazioneTemporaneaPayload payload;

    @JsonProperty("payload")
    public RequestDettaglioCartaCreditoVariazioneTemporaneaPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestDettaglioCartaCreditoVariazioneTemporaneaPayload payload) {
        this.payload = payload;
    }
}
