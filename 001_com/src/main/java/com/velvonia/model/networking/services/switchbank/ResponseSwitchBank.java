/*
 * Switch-bank response body as Jackson reads it; only the "exitCode" string is mapped, and the
 * class carries no @JsonIgnoreProperties, so other keys are handled as the mapper's settings
 * decide.
 */
package com.velvonia.model.networking.services.switchbank;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ResponseSwitchBank {

    @JsonProperty("exitCode")
    private String exitCode;

    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    @JsonProperty("exitCode")
    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

}
