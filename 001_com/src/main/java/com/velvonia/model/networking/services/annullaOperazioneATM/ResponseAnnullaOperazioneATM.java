/*
 * Reply object for the ATM calls of ServiceAnnullaOperazioneATM. That service hands this class to
 * AbstractCallback and, in onSuccess, posts the resulting object unchanged on its event bus.
 * Properties are written in the listed order, and null values are skipped.
 */
package com.velvonia.model.networking.services.annullaOperazioneATM;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.math.BigInteger;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "exitCode",
        "timestamp",
        "sessionId",
        "payload"
})

public class ResponseAnnullaOperazioneATM {

    // Stored as a String, unlike the int exitCode that the service's onError receives.
    @JsonProperty("exitCode")
    private String exitCode;
    // A BigInteger holds a timestamp of any length without overflow, unlike the long used in
    // ResponseAnnullaPagamentoJiffyNetwork.
    @JsonProperty("timestamp")
    private BigInteger timestamp;
    @JsonProperty("sessionId")
    private String sessionId;
    @JsonProperty("payload")
    private ResponseAnnullaOperazioneATMPayload payload;

    /**
     * No args constructor for use in serialization
     *
     */
    public ResponseAnnullaOperazioneATM() {
    }

    // All-fields constructor that stores the references as passed, with no checks, so any argument
    // may be null.
    public ResponseAnnullaOperazioneATM(String exitCode, BigInteger timestamp, String sessionId, ResponseAnnullaOperazioneATMPayload payload) {
        super();
        this.exitCode = exitCode;
        this.timestamp = timestamp;
        this.sessionId = sessionId;
        this.payload = payload;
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
    public BigInteger getTimestamp() {
        return timestamp;
    }

    @JsonProperty("timestamp")
    public void setTimestamp(BigInteger timestamp) {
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
    public ResponseAnnullaOperazioneATMPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(ResponseAnnullaOperazioneATMPayload payload) {
        this.payload = payload;
    }
}
