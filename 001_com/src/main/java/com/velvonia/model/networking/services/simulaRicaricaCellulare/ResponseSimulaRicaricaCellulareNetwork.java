package com.velvonia.model.networking.services.simulaRicaricaCellulare;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.common.TechPayload;

/**
 * Reply of the phone top-up simulation: the top-up to confirm and the authorization needed
 * (techPayload).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "payload",
        "techPayload"
})
public class ResponseSimulaRicaricaCellulareNetwork {

    @JsonProperty("payload")
    private ResponseSimulaRicaricaCellularePayload payload;

    @JsonProperty("techPayload")
    private TechPayload techPayload;

    public ResponseSimulaRicaricaCellulareNetwork() {
    }

    @JsonProperty("payload")
    public ResponseSimulaRicaricaCellularePayload getPayload() {
        return payload;
    }

    @JsonProperty("techPayload")
    public TechPayload getTechPayload() {
        return techPayload;
    }
}
