package com.velvonia.model.networking.services.scandoc;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The pages to recognize.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestScanDocPayload {

    @JsonProperty("scandocRequest")
    private ScandocRequest scandocRequest;

    public RequestScanDocPayload() {
    }

    public RequestScanDocPayload(ScandocRequest scandocRequest) {
        this.scandocRequest = scandocRequest;
    }

    @JsonProperty("scandocRequest")
    public ScandocRequest getScandocRequest() {
        return scandocRequest;
    }
}
