package com.velvonia.model.networking.services.ricercaFilialiGeoloc;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of the branch search, under "payload".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseGetFilialiNetwork {

    @JsonProperty("payload")
    private ResponseGetFilialiPayload payload;

    public ResponseGetFilialiNetwork() {
    }

    @JsonProperty("payload")
    public ResponseGetFilialiPayload getPayload() {
        return payload;
    }
}
