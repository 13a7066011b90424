/*
 * Jackson target for the check-status-mobile reply: a string exitCode and a nested payload object,
 * read from the "exitCode" and "payload" JSON keys.
 */
package com.velvonia.model.networking.services.checkstatusmobile;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ResponseCheckStatusMobile {

    /**
     * Kept as a String, so the exit code arrives unparsed, whether it is numeric or textual.
     */
    @JsonProperty("exitCode")
    private String exitCode;
    @JsonProperty("payload")
    private ResponseCheckStatusMobilePayload payload;

    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    @JsonProperty("exitCode")
    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    @JsonProperty("payload")
    public ResponseCheckStatusMobilePayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(ResponseCheckStatusMobilePayload payload) {
        this.payload = payload;
    }
}
