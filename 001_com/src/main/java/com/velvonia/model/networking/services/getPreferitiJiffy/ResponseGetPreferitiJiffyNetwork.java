/*
 * Response envelope that Jackson reads from the preferiti call; ServiceGetPreferitiJiffy hands
 * this class to AbstractCallback as the success type and posts the result on the event bus. It
 * carries exitCode, a timestamp, the session id, ReturnMessages and a
 * ResponseGetPreferitiJiffyPayload with the contact list.
 */
package com.velvonia.model.networking.services.getPreferitiJiffy;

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
public class ResponseGetPreferitiJiffyNetwork {

    @JsonProperty("exitCode")
    private String exitCode;

    // As a primitive long, timestamp is 0 when the reply omits it, and NON_NULL still writes it on
    // output.
    @JsonProperty("timestamp")
    private long timestamp;

    @JsonProperty("sessionId")
    private String sessionId;

    // Declared before returnMessages, but @JsonPropertyOrder puts returnMessages ahead of payload
    // whenever this object is written as JSON.
    @JsonProperty("payload")
    private ResponseGetPreferitiJiffyPayload payload;

    @JsonProperty("returnMessages")
    private ReturnMessages returnMessages;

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
    public ResponseGetPreferitiJiffyPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(ResponseGetPreferitiJiffyPayload payload) {
        this.payload = payload;
    }

    // Unlike the other accessors these carry no @JsonProperty; Jackson still links them by the
    // logical name returnMessages to the annotated field, so the JSON key stays the same.
    public ReturnMessages getReturnMessages() {
        return returnMessages;
    }

    public void setReturnMessages(ReturnMessages returnMessages) {
        this.returnMessages = returnMessages;
    }
}
