/*
 * Jackson model for the status-utente reply: the exitCode text and a payload with the multiclone
 * flag. Each field and its accessors share one annotated JSON key.
 */
package com.velvonia.model.networking.services.statusutente;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ResponseStatusUtente {
    @JsonProperty("exitCode")
    private String exitCode;
    @JsonProperty("payload")
    private ResponseStatusUtentePayload payload;

    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    @JsonProperty("exitCode")
    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    @JsonProperty("payload")
    public ResponseStatusUtentePayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(ResponseStatusUtentePayload payload) {
        this.payload = payload;
    }
}
