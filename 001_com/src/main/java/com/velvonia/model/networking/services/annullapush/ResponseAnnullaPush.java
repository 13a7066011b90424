/*
 * Response model filled by Jackson from the "exitCode" key and kept as text; ServiceAnnullaPush
 * posts the instance on the event bus on success.
 */
package com.velvonia.model.networking.services.annullapush;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ResponseAnnullaPush {
    @JsonProperty("exitCode")
    private String exitCode;

     /**
     * @param exitCode The exitCode
     */
     public void setExitCode(String exitCode) {

        this.exitCode = exitCode;
    }

    /**
     * @return The exitCode
     */
    public String getExitCode() {

        return exitCode;
    }
}
