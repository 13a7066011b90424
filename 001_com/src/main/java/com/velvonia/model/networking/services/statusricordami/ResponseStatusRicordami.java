/*
 * Jackson model for the status-ricordami reply: the exitCode text and the payload of counters.
 * Each field and its getter and setter share one annotated JSON key.
 */
package com.velvonia.model.networking.services.statusricordami;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ResponseStatusRicordami {
    @JsonProperty("exitCode")
    private String           exitCode;
    @JsonProperty("payload")
    private ResponseStatusRicordamiPayload payload;

    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    @JsonProperty("exitCode")
    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    @JsonProperty("payload")
    public ResponseStatusRicordamiPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(ResponseStatusRicordamiPayload payload) {
        this.payload = payload;
    }
}
