/*
 * Reply to the chat-detail call, read from JSON and posted unchanged on the bus by
 * ServiceDettaglioChat's success callback. Unknown keys are skipped, and the chat's messages
 * arrive as a Messaggi array under "payload".
 */
package com.velvonia.model.networking.services.dettaglioChat;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.elencochatperuser.Messaggi;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "exitCode",
        "timestamp",
        "sessionId",
        "payload"
})
public class ResponseDettaglioChat {

    @JsonProperty("exitCode")
    private String exitCode;
    // Stays null when the reply has no payload key, so callers must check it before iterating.
    @JsonProperty("payload")
    private Messaggi[] payload;
    @JsonProperty("sessionId")
    private String sessionId;
    // A primitive long, so a reply without a timestamp reads as 0, and NON_NULL never drops it
    // when writing.
    @JsonProperty("timestamp")
    private long timestamp;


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

    public Messaggi[] getPayload() {
        return payload;
    }

    public void setPayload(Messaggi[] payload) {
        this.payload = payload;
    }
}
