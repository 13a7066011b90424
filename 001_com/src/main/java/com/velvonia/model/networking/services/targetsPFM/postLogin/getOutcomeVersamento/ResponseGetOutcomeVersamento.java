/*
 * Top-level envelope of the outcome reply as Jackson reads it: an exit code, a timestamp, a
 * session id and the nested payload, with unknown keys ignored. Only the payload and exit code
 * have accessors, and the static factory gives a payload whose fields are all null.
 */
package com.velvonia.model.networking.services.targetsPFM.postLogin.getOutcomeVersamento;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({"exitCode","timestamp","sessionId","payload"})
public class ResponseGetOutcomeVersamento {

    @JsonProperty("exitCode")
    private String exitCode;

    // Primitive long, so a reply without a timestamp leaves it at 0.
    @JsonProperty("timestamp")
    private long timestamp;

    @JsonProperty("sessionId")
    private String sessionId;

    @JsonProperty("payload")
    private ResponseGetOutcomeVersamentoPayload payload;

    // <editor-fold desc="Getter e Setter">

    public ResponseGetOutcomeVersamentoPayload getPayload() {
        return payload;
    }

    public String getExitCode() { return exitCode; }

    public void setExitCode(String exitCode) { this.exitCode = exitCode; }

    //</editor-fold>

    public static ResponseGetOutcomeVersamentoPayload EmptyPayload() {
         // Returns a new payload on every call, with every field null, so all of its getters
         // return null.
         return new ResponseGetOutcomeVersamentoPayload();
    }

    @Override
    public String toString() {
        // Delegates to the payload and prints only it; the exit code, timestamp and session id are
        // left out.
        return payload != null ? payload.toString() : "payload null";
    }
}
