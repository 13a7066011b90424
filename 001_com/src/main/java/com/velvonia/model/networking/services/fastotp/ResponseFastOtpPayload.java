package com.velvonia.model.networking.services.fastotp;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The OTP generated for the fast login.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseFastOtpPayload {

    @JsonProperty("OTP")
    private String OTP;

    public String getOTP() {
        return OTP;
    }
}
