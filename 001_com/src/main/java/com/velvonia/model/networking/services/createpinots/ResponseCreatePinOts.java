package com.velvonia.model.networking.services.createpinots;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Deserializes the response for create pin by OTS request.
 */
public class ResponseCreatePinOts {

    @JsonProperty("exitCode")
    private String exitCode;
    /**
     * Stays null when the response carries no payload, so callers must check it before reading.
     */
    @JsonProperty("payload")
    private ResponseCreatePinOtsPayload payload;

    /**
     * @return The exitCode
     */
    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    /**
     * @param exitCode The exitCode
     */
    @JsonProperty("exitCode")
    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    /**
     * @return The payload
     */
    @JsonProperty("payload")
    public ResponseCreatePinOtsPayload getPayload() {
        return payload;
    }

    /**
     * @param payload The payload
     */
    @JsonProperty("payload")
    public void setPayload(ResponseCreatePinOtsPayload payload) {
        this.payload = payload;
    }

}
