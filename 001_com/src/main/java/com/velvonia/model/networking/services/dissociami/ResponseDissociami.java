/*
 * Reply of the dissociami call, read by Jackson from the "exitCode" key. ServiceDissociami's
 * success callback posts it unchanged on the EventBus.
 */
package com.velvonia.model.networking.services.dissociami;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ResponseDissociami {

    @JsonProperty("exitCode")
    private String exitCode;

    /**
     *
     * @return
     * The exitCode
     */
    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    /**
     *
     * @param exitCode
     * The exitCode
     */
    @JsonProperty("exitCode")
    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

}
