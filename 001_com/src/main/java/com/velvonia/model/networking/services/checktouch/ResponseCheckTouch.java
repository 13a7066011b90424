/*
 * Jackson target for the check-touch reply, read from a JSON object with a string "exitCode" and a
 * nested "payload" object. ServiceCheckTouch posts it on the bus from its onSuccess callback.
 */
package com.velvonia.model.networking.services.checktouch;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ResponseCheckTouch {

    @JsonProperty("exitCode")
    private String exitCode;

    @JsonProperty("payload")
    private ResponseCheckTouchPayload payload;

    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    @JsonProperty("exitCode")
    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    @JsonProperty("payload")
    public ResponseCheckTouchPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(ResponseCheckTouchPayload payload) {
        this.payload = payload;
    }
}
