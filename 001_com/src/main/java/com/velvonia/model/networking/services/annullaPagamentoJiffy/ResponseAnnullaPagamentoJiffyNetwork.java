/*
 * Reply object holding exitCode, timestamp, sessionId, returnMessages and payload, written in that
 * order with null values skipped.
 */
package com.velvonia.model.networking.services.annullaPagamentoJiffy;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.checkJiffyProfile.ReturnMessages;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"exitCode", "timestamp", "sessionId", "returnMessages", "payload"})
public class ResponseAnnullaPagamentoJiffyNetwork {

    @JsonProperty("exitCode")
    private String exitCode;
    // A primitive long: a missing timestamp reads as 0 and is still written, and values must fit
    // in a signed 64-bit range, unlike the BigInteger used in ResponseAnnullaOperazioneATM.
    @JsonProperty("timestamp")
    private long timestamp;
    @JsonProperty("sessionId")
    private String sessionId;
    // ReturnMessages is imported from the checkJiffyProfile package, so any change to that class
    // also changes this reply's mapping.
    @JsonProperty("returnMessages")
    private ReturnMessages returnMessages;
    @JsonProperty("payload")
    private ResponseAnnullaPagamentoJiffyPayload payload;

    /**
     * No args constructor for use in serialization
     *
     */
    public ResponseAnnullaPagamentoJiffyNetwork() {
    }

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

    @JsonProperty("payload")
    public ResponseAnnullaPagamentoJiffyPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(ResponseAnnullaPagamentoJiffyPayload payload) {
        this.payload = payload;
    }

    // Unlike the other accessors, these carry no @JsonProperty. Jackson still links them to the
    // annotated returnMessages field because the getter and setter names match the property name.
    public ReturnMessages getReturnMessages() {
        return returnMessages;
    }

    public void setReturnMessages(ReturnMessages returnMessages) {
        this.returnMessages = returnMessages;
    }
}
