/*
 * Top-level object of the revoke response as read by Jackson: exitCode, timestamp and sessionId
 * sit beside payload, which is parsed into ResponseRevocaBonificoEsteroPayload and from there into
 * Ordinante and Conto. Unknown keys are skipped, so extra fields from the server do not break
 * parsing, and each of these four is null when its key is missing.
 */
package com.velvonia.model.networking.services.revokeInPayment;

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
public class ResponseRevocaBonificoEsteroNetwork {

    @JsonProperty("exitCode")
    private String exitCode;
    // Kept as a raw Long with no conversion; a JSON value outside the Long range makes parsing of
    // the whole response fail.
    @JsonProperty("timestamp")
    private Long timestamp;
    @JsonProperty("sessionId")
    private String sessionId;
    @JsonProperty("payload")
    private ResponseRevocaBonificoEsteroPayload payload;

    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    @JsonProperty("exitCode")
    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    @JsonProperty("timestamp")
    public Long getTimestamp() {
        return timestamp;
    }

    @JsonProperty("timestamp")
    public void setTimestamp(Long timestamp) {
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
    public ResponseRevocaBonificoEsteroPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(ResponseRevocaBonificoEsteroPayload payload) {
        this.payload = payload;
    }

}
