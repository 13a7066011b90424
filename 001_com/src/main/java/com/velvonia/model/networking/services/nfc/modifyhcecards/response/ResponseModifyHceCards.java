/*
 * Top-level envelope of the modify-HCE-cards reply. Jackson fills exitCode, timestamp and
 * sessionId from the outer JSON object and hands the nested "payload" object to
 * PayloadResponseModifyHceCards. Unknown keys are ignored, so extra fields from the server do not
 * break parsing, and null fields are dropped when serializing.
 */
package com.velvonia.model.networking.services.nfc.modifyhcecards.response;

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
        "payload"
})
public class ResponseModifyHceCards {

    // Stored as the text received, with no conversion to a number.
    @JsonProperty("exitCode")
    private String exitCode;
    // A primitive long, so a reply without "timestamp" leaves it at 0. NON_NULL never drops it on
    // output, so a missing timestamp cannot be told apart from an explicit 0.
    @JsonProperty("timestamp")
    private long timestamp;
    @JsonProperty("sessionId")
    private String sessionId;
    @JsonProperty("payload")
    private PayloadResponseModifyHceCards payload;

    /**
     * No args constructor for use in serialization
     *
     */
    public ResponseModifyHceCards() {
    }

    public ResponseModifyHceCards(String exitCode, long timestamp, String sessionId, PayloadResponseModifyHceCards payload) {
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
    public PayloadResponseModifyHceCards getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(PayloadResponseModifyHceCards payload) {
        this.payload = payload;
    }

}
