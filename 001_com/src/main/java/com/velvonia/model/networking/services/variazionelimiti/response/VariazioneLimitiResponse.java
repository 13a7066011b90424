package com.velvonia.model.networking.services.variazionelimiti.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Reply of the change of the card limits; the screens only check the exit code. The payload
 * carries no field.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "exitCode",
        "payload"
})
public class VariazioneLimitiResponse {

    @JsonProperty("exitCode")
    private String exitCode;

    @JsonProperty("payload")
    private Payload payload;

    public VariazioneLimitiResponse() {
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
