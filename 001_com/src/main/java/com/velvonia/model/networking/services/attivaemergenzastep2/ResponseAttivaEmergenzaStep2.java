/*
 * Reply body of the step 2 call, read by Jackson into an exitCode string and a typed payload; on
 * success the service posts the whole object on the event bus.
 */
package com.velvonia.model.networking.services.attivaemergenzastep2;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ResponseAttivaEmergenzaStep2 {

    @JsonProperty("exitCode")
    private String exitCode;

    @JsonProperty("payload")
    private ResponseAttivaEmergenzaStep2Payload payload;

    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    @JsonProperty("exitCode")
    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    @JsonProperty("payload")
    public ResponseAttivaEmergenzaStep2Payload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(ResponseAttivaEmergenzaStep2Payload payload) {
        this.payload = payload;
    }

}
