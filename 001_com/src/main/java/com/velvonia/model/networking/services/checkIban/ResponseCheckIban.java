/*
 * Holds the envelope of the IBAN check reply: an exit code, a timestamp, a session id and the bank
 * details payload. Jackson fills these from the JSON fields named in the annotations. When the
 * object is serialized, null fields are left out and the others follow the listed order.
 */
package com.velvonia.model.networking.services.checkIban;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "exitCode",
        "timestamp",
        "sessionId",
        "payload"
})
public class ResponseCheckIban {

    @JsonProperty("exitCode")
    private String exitCode;

    // This is a primitive long, so a missing timestamp reads as 0, and NON_NULL never drops it on
    // output.
    @JsonProperty("timestamp")
    private long timestamp;

    @JsonProperty("sessionId")
    private String sessionId;

    @JsonProperty("payload")
    private ResponseCheckIbanPayload payload;

    public String getExitCode() {
        return exitCode;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public ResponseCheckIbanPayload getPayload() {
        return payload;
    }

    public void setPayload(ResponseCheckIbanPayload payload) {
        this.payload = payload;
    }
}
