/*
 * Wraps the card-detail payload under a single "payload" JSON key; the service turns this object
 * into JSON, then signs and encrypts that JSON before sending it. Unknown keys are ignored when
 * reading.
 */
package com.velvonia.model.networking.services.dettagliocartadebitovariazionetemporanea.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Classe per la richiesta del dettaglio carta debito
 */
@JsonIgnoreProperties(
        ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestDettaglioCartaDebitoVariazioneTemporanea {

    /**
     * Payload
     */
    @JsonProperty("payload")
    private RequestDettaglioCartaDebitoVariazioneTemporaneaPayload payload;

    /**
     * Payload getter
     */
    @JsonProperty("payload")
    public RequestDettaglioCartaDebitoVariazioneTemporaneaPayload getPayload() {
        return payload;
    }

    /**
     * Payload setter
     *
     * @param payload
     */
    @JsonProperty("payload")
    public void setPayload(RequestDettaglioCartaDebitoVariazioneTemporaneaPayload payload) {
        // With NON_NULL, a null payload drops the "payload" key from the serialized JSON.
        this.payload = payload;
    }




}
