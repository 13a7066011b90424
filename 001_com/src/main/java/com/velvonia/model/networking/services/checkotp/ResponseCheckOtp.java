/*
 * Reply to the OTP check call: Jackson maps exitCode and a CheckOtpPayloadResponse payload into
 * it, and ServiceCheckOtp posts it unchanged on the network EventBus.
 */
package com.velvonia.model.networking.services.checkotp;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * When serialized, exitCode comes before payload, and null values are dropped.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "exitCode",
        "payload"
})
public class ResponseCheckOtp {

    @JsonProperty("exitCode")
    private String exitCode;
    @JsonProperty("payload")
    private CheckOtpPayloadResponse payload;

    public ResponseCheckOtp() {
    }

    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    @JsonProperty("exitCode")
    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    @JsonProperty("payload")
    public CheckOtpPayloadResponse getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(CheckOtpPayloadResponse payload) {
        this.payload = payload;
    }

    @Override
    public String toString() {
        return "ResponseCheckOtp{" +
                "exitCode='" + exitCode + '\'' +
                ", payload=" + payload +
                '}';
    }
}
