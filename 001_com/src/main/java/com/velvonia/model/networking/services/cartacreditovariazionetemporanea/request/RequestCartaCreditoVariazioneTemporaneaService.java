/*
 * Wraps the payload of the confirming request in a JSON object with one "payload" key. Because of
 * NON_NULL, a payload left unset is omitted, giving {}, and unknown keys are skipped when reading.
 */
package com.velvonia.model.networking.services.cartacreditovariazionetemporanea.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestCartaCreditoVariazioneTemporaneaService {

    @JsonProperty("payload")
    private RequestCartaCreditoVariazioneTemporaneaServicePayload payload;

    @JsonProperty("payload")
    public RequestCartaCreditoVariazioneTemporaneaServicePayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestCartaCreditoVariazioneTemporaneaServicePayload payload) {
        this.payload = payload;
    }
}
