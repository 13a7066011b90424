package com.velvonia.model.networking.services.trad2smart.aggiungidevice;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Reply of the first step of adding a device; the one-time codes are under "payload".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "exitCode",
        "payload"
})
public class ResponseAggiungiDevice {

    @JsonProperty("exitCode")
    private String exitCode;

    @JsonProperty("payload")
    private ResponsePayloadAggiungiDevice payload;

    public ResponseAggiungiDevice() {
    }

    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    @JsonProperty("payload")
    public ResponsePayloadAggiungiDevice getPayload() {
        return payload;
    }
}
