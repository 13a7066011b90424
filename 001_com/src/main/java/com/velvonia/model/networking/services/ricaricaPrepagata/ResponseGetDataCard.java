package com.velvonia.model.networking.services.ricaricaPrepagata;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply with the data of the prepaid card to top up, under "payload".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseGetDataCard {

    @JsonProperty("payload")
    private ResponseGetDataCardPayload payload;

    public ResponseGetDataCard() {
    }

    @JsonProperty("payload")
    public ResponseGetDataCardPayload getPayload() {
        return payload;
    }
}
