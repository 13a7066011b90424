package com.velvonia.model.networking.services.nfc.enrollment.response.execution;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Reply of the HCE enrollment execution; with exitCode "OK" the payload carries the HCE init
 * parameters.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "exitCode",
        "payload"
})
public class ResponseEnrollmentHceExecution {

    @JsonProperty("exitCode")
    private String exitCode;

    @JsonProperty("payload")
    private Payload payload;

    public ResponseEnrollmentHceExecution() {
    }

    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    @JsonProperty("payload")
    public Payload getPayload() {
        return payload;
    }
}
