/*
 * Receives the deposit service's reply: Jackson fills the four annotated fields and ignores
 * unknown keys. The services post it on the event bus only when exitCode equals "ok" ignoring
 * case; otherwise they post an error.
 */
package com.velvonia.model.networking.services.targetsPFM.preLogin.deposit;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Classe che gestisce la risposta all'azione di depositare denaro su un Salvadanaio
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({"exitCode", "timestamp", "sessionId", "payload"})
public class ResponseDepositPrelogin {

    @JsonProperty("exitCode")
    private String exitCode;
    @JsonProperty("payload")
    private ResponseDepositPreloginPayload payload;
    @JsonProperty("sessionId")
    private String sessionId;
    // A primitive, so it reads 0 when the reply has no timestamp.
    @JsonProperty("timestamp")
    private long timestamp;

    public String getExitCode() {
        return exitCode;
    }

    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    public ResponseDepositPreloginPayload getPayload() {
        return payload;
    }

    @Override
    public String toString() {
        return this.payload!=null ? this.payload.toString() : "payload null";
    }

    // Returns a new payload on each call, with freeAmount and targets both null.
    public static ResponseDepositPreloginPayload EmptyPayload(){
        return new ResponseDepositPreloginPayload();
    }
}
