/*
 * Request envelope for the OTP check call, which JacksonUtils turns into the JSON that
 * ServiceCheckOtp logs, signs and encrypts.
 */
package com.velvonia.model.networking.services.checkotp;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

public class RequestCheckOtp {

    /**
     * An unset payload is omitted from the JSON rather than sent as null.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("payload")
    @JsonPropertyOrder("payload")
    private PayloadCheckOtp payload;

    @JsonProperty("payload")
    public PayloadCheckOtp getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(PayloadCheckOtp payload) {
        this.payload = payload;
    }

    @Override
    public String toString() {
        return "RequestCheckOtp{" +
                "payload=" + payload +
                '}';
    }
}
