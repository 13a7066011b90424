/*
 * Reply to the giroconto call as Jackson reads it: only exitCode, sessionId and timestamp are
 * mapped, unknown keys such as payload are ignored, and only exitCode can be read back.
 */
package com.velvonia.model.networking.services.targetsPFM.postLogin.giroconto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({"exitCode", "timestamp", "sessionId", "payload"})
public class ResponseGiroconto {

    @JsonProperty("exitCode")
    private String exitCode;

    @JsonProperty("sessionId")
    private String sessionId;

    // A primitive long, so a reply without timestamp leaves it at 0.
    @JsonProperty("timestamp")
    private long timestamp;

    public String getExitCode() {
        return exitCode;
    }

    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

}
