/*
 * Maps the envelope of the loan detail response: an exit code, a timestamp, a session id, a
 * payment outcome, the payload holding the loan details, and return messages. Jackson ignores
 * unknown keys. Most accessors repeat the field annotations, so reading and writing use the same
 * JSON names.
 */
package com.velvonia.model.networking.services.dettaglioPrestito;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "exitCode",
        "timestamp",
        "sessionId",
        "payload",
        "returnMessages"    })
public class ResponseDettaglioPrestito
{
    @JsonProperty("exitCode")
    private String exitCode;
    // This is a primitive, so a response without a timestamp leaves 0. The NON_NULL rule never
    // leaves it out when writing.
    @JsonProperty("timestamp")
    private long timestamp;
    @JsonProperty("sessionId")
    private String sessionId;
    // Not listed in JsonPropertyOrder, so when writing, Jackson places it after the listed
    // properties.
    @JsonProperty("esitoPagamento")
    private String esitoPagamento;
    @JsonProperty("payload")
    private ResponseDettaglioPrestitoPayload payload;
    @JsonProperty("returnMessages")
    private String returnMessages;

    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    @JsonProperty("exitCode")
    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    @JsonProperty("timestamp")
    public long getTimestamp() {
        return timestamp;
    }

    @JsonProperty("timestamp")
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @JsonProperty("sessionId")
    public String getSessionId() {
        return sessionId;
    }

    @JsonProperty("sessionId")
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @JsonProperty("esitoPagamento")
    public String getEsitoPagamento() {
        return esitoPagamento;
    }

    @JsonProperty("esitoPagamento")
    public void setEsitoPagamento(String esitoPagamento) {
        this.esitoPagamento = esitoPagamento;
    }

    @JsonProperty("payload")
    public ResponseDettaglioPrestitoPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(ResponseDettaglioPrestitoPayload payload) {
        this.payload = payload;
    }

    // Has no JsonProperty annotation of its own, but still binds to "returnMessages" through the
    // annotated field.
    public String getReturnMessages() {
        return returnMessages;
    }

    public void setReturnMessages(String returnMessages) {
        this.returnMessages = returnMessages;
    }
}
