/*
 * Response envelope of the contacts check, read from JSON with unknown keys ignored. Besides the
 * plain accessors, append merges another response into this one, so several responses can be
 * gathered into one object. In a merge the incoming exit code, messages and session id replace the
 * current ones, the timestamp keeps the larger value, and payloads are combined through
 * ResponseCheckContattiJiffyPayload.append.
 */
package com.velvonia.model.networking.services.checkContattiJiffy;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.checkJiffyProfile.ReturnMessages;

/**
 * Because of ignoreUnknown, JSON keys with no matching property are skipped during parsing instead
 * of causing an error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)

public class ResponseCheckContattiJiffyNetwork {

    @JsonProperty("exitCode")
    private String exitCode;

    @JsonProperty("timestamp")
    private long timestamp;

    @JsonProperty("sessionId")
    private String sessionId;

    @JsonProperty("payload")
    private ResponseCheckContattiJiffyPayload payload;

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
    public ResponseCheckContattiJiffyPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(ResponseCheckContattiJiffyPayload payload) {
        this.payload = payload;
    }

    public ReturnMessages getReturnMessages() {
        return returnMessages;
    }

    public void setReturnMessages(ReturnMessages returnMessages) {
        this.returnMessages = returnMessages;
    }

    /**
     * A null argument leaves this object unchanged. The scalar fields are overwritten even when
     * the incoming values are null, so merging a response without returnMessages clears the ones
     * held here.
     */
    public void append(ResponseCheckContattiJiffyNetwork responseCheckContattiJiffyNetwork) {
        if (responseCheckContattiJiffyNetwork != null){
            this.exitCode = responseCheckContattiJiffyNetwork.getExitCode();
            this.returnMessages = responseCheckContattiJiffyNetwork.getReturnMessages();
            this.sessionId = responseCheckContattiJiffyNetwork.getSessionId();
            // Keeps the later timestamp whatever order the responses arrive in: 100 then 90 stays
            // 100, and 100 then 120 becomes 120.
            if(this.timestamp < responseCheckContattiJiffyNetwork.getTimestamp()) {
                this.timestamp = responseCheckContattiJiffyNetwork.getTimestamp();
            }
            // A null incoming payload leaves the current payload as it is.
            if (responseCheckContattiJiffyNetwork.getPayload() != null) {
                if (this.payload == null) {
                   // An empty payload is created on the first merge, so the incoming payload is
                   // always merged through append rather than assigned directly.
                   this.payload = new ResponseCheckContattiJiffyPayload();
                }
                this.payload.append(responseCheckContattiJiffyNetwork.getPayload());
            }
        }
    }
}
