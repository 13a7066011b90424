package com.velvonia.model.networking.services.nfc.enrollment.response.execution;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Outcome code of the enrollment execution.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseResult {

    @JsonProperty("responseCode")
    private String responseCode;

    public ResponseResult() {
    }

    @JsonProperty("responseCode")
    public String getResponseCode() {
        return responseCode;
    }
}
