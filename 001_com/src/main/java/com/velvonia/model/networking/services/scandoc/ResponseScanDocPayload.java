package com.velvonia.model.networking.services.scandoc;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * What the recognition read from the pages, one result per page.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseScanDocPayload {

    @JsonProperty("scandocResponse")
    private List<ScandocResponse> scandocResponse;

    public ResponseScanDocPayload() {
    }

    @JsonProperty("scandocResponse")
    public List<ScandocResponse> getScandocResponse() {
        return scandocResponse;
    }
}
