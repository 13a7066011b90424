/*
 * Reply of the PIN check as read by Jackson: a single string under the exitCode key, which is its
 * only field.
 */
package com.velvonia.model.networking.services.checkotpmobilePin;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ResponseCheckOtpMobilePin {

    @JsonProperty("exitCode")
    private String exitCode;

    @JsonProperty("exitCode")
    public String getExitCode() { return exitCode; }

    @JsonProperty("exitCode")
    public void setExitCode(final String exitCode) { this.exitCode = exitCode; }

}
