/*
 * Top-level recuperaStatoUtente response, passed to AbstractCallback as the success type and
 * posted unchanged on the EventBus by ServiceRecuperaStatoUtente. Besides the payload, it holds
 * exitCode, timestamp, sessionId and returnMessages. The returnMessages field reuses the
 * ReturnMessages type from the checkJiffyProfile package. Property order matters only when the
 * object is written back to JSON.
 */
package com.velvonia.model.networking.services.recuperaStatoUtente;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.checkJiffyProfile.ReturnMessages;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "exitCode",
        "timestamp",
        "sessionId",
        "returnMessages",
        "payload"
})

public class ResponseRecuperaStatoUtenteNetwork {

    @JsonProperty("exitCode")
    private String exitCode;

    // timestamp is a primitive long, so a reply without it reads as 0 rather than null. For the
    // same reason, NON_NULL always writes it.
    @JsonProperty("timestamp")
    private long timestamp;

    @JsonProperty("sessionId")
    private String sessionId;

    // Server messages travel here, separately from the payload, so a reply can carry messages with
    // or without data.
    @JsonProperty("returnMessages")
    private ReturnMessages returnMessages;

    @JsonProperty("payload")
    private ResponseRecuperaStatoUtentePayload payload;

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
    public ResponseRecuperaStatoUtentePayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(ResponseRecuperaStatoUtentePayload payload) {
        this.payload = payload;
    }

    // These accessors have no annotation. Jackson ties them to the annotated field through the
    // shared name returnMessages, so the JSON key stays the same.
    public ReturnMessages getReturnMessages() {
        return returnMessages;
    }

    public void setReturnMessages(ReturnMessages returnMessages) {
        this.returnMessages = returnMessages;
    }
}
