package com.velvonia.model.networking.services.ricercaFilialiGeoloc;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Search of the branches around a position, under "payload".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestGetFilialiNetwork {

    @JsonProperty("payload")
    private PayloadGetFiliali payload;

    public RequestGetFilialiNetwork() {
    }

    @JsonProperty("payload")
    public void setPayload(PayloadGetFiliali payload) {
        this.payload = payload;
    }
}
