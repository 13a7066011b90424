package com.velvonia.model.networking.services.validateotpmobile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of the OTP validation. The screens only need the event itself, so only the exit code is
 * mapped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseValidateOtpMobile {

    @JsonProperty("exitCode")
    private String exitCode;

    public ResponseValidateOtpMobile() {
    }

    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }
}
