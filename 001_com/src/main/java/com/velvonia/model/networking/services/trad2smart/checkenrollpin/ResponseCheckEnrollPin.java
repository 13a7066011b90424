/*
 * Success event for check-enroll-pin, filled by Jackson from "exitCode" and "payload" and posted
 * on the network bus by the service's onSuccess. The exit code stays a plain string, and either
 * field is null when its key is absent.
 */
package com.velvonia.model.networking.services.trad2smart.checkenrollpin;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ResponseCheckEnrollPin {

    @JsonProperty("exitCode")
    private String exitCode;
    @JsonProperty("payload")
    private ResponsePayloadCheckEnrollPin payload;

    /**
     * @return The exitCode
     */
    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    /**
     * @param exitCode The exitCode
     */
    @JsonProperty("exitCode")
    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    /**
     * @return The payload
     */
    @JsonProperty("payload")
    public ResponsePayloadCheckEnrollPin getPayload() {
        return payload;
    }

    /**
     * @param payload The payload
     */
    @JsonProperty("payload")
    public void setPayload(ResponsePayloadCheckEnrollPin payload) {
        this.payload = payload;
    }
}
