/*
 * Maps the envelope that the company list services receive: an exit code, a numeric timestamp, a
 * session id and the payload object that holds the company lists. Unknown keys are ignored on
 * input, null fields are left out on output, and properties are written in the listed order.
 */
package com.velvonia.model.networking.services.getlistaaziendepremarcato;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "exitCode",
        "timestamp",
        "sessionId",
        "payload"
})
public class ResponseGetListaAziendePremarcato{

    @JsonProperty("exitCode")
    private String exitCode;
    // This is a primitive long, so a missing timestamp leaves 0 and is never dropped as null on
    // output. The payload's own timestamp, by contrast, is a String.
    @JsonProperty("timestamp")
    private long timestamp;
    @JsonProperty("sessionId")
    private String sessionId;
    @JsonProperty("payload")
    private ResponseGetListaAziendePremarcatoPayload payload;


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
    public ResponseGetListaAziendePremarcatoPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(ResponseGetListaAziendePremarcatoPayload payload) {
        this.payload = payload;
    }
}
