package com.velvonia.model.networking.services.trad2smart.aggiungidevice;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Top-level request body of the first step of adding a device: a single "payload" key wrapping the
 * PIN.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestAggiungiDevice {

    @JsonProperty("payload")
    private RequestPayloadAggiungiDevice payload;

    public RequestAggiungiDevice() {
    }

    @JsonProperty("payload")
    public void setPayload(RequestPayloadAggiungiDevice payload) {
        this.payload = payload;
    }
}
