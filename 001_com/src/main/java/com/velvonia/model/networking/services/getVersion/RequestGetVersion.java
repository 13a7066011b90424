/*
 * Request body for the version call; ServiceGetVersion serializes a new instance to JSON with its
 * payload left unset.
 */
package com.velvonia.model.networking.services.getVersion;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RequestGetVersion {

    @JsonProperty("payload")
    private RequestGetVersion payload;

    public RequestGetVersion getPayload() {
        return payload;
    }

    public void setPayload(RequestGetVersion payload) {
        this.payload = payload;
    }
}
