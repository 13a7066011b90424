package com.velvonia.model.networking.services.ricaricaPrepagata;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of the prepaid card top-up, under "payload".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseEseguiCartaPrepagataNetwork {

    @JsonProperty("payload")
    private ResponseEseguiCartaPrepagataPayload payload;

    public ResponseEseguiCartaPrepagataNetwork() {
    }

    @JsonProperty("payload")
    public ResponseEseguiCartaPrepagataPayload getPayload() {
        return payload;
    }
}
