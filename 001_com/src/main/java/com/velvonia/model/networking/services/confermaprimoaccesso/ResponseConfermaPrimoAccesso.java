/*
 * Jackson model of the first-access confirmation reply, which AbstractCallback parses on success
 * and the service posts on the bus unchanged. It has a string exitCode and a nested payload, and
 * toString prints both for logging.
 */
package com.velvonia.model.networking.services.confermaprimoaccesso;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ResponseConfermaPrimoAccesso {

    /**
     * exitCode is kept as the raw string from the JSON and is not converted to a number.
     */
    @JsonProperty("exitCode")
    private String exitCode;
    @JsonProperty("payload")
    private ResponseConfermaPrimoAccessoPayload payload;

    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    @JsonProperty("exitCode")
    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    @JsonProperty("payload")
    public ResponseConfermaPrimoAccessoPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(ResponseConfermaPrimoAccessoPayload payload) {
        this.payload = payload;
    }

    @Override
    public String toString() {
        return "ResponseConfermaPrimoAccesso{" +
                "exitCode='" + exitCode + '\'' +
                ", payload=" + payload +
                '}';
    }
}
