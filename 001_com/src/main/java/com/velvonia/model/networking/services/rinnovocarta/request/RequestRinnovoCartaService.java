package com.velvonia.model.networking.services.rinnovocarta.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Execution of a simulated card renewal, under "payload".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestRinnovoCartaService {

    @JsonProperty("payload")
    private RequestRinnovoCartaServicePayload payload;

    public RequestRinnovoCartaService() {
    }

    @JsonProperty("payload")
    public void setPayload(RequestRinnovoCartaServicePayload payload) {
        this.payload = payload;
    }
}
