/*
 * Request body for create-pin by OTP. ServiceCreatePinOtp serializes it with JacksonUtils, signs
 * and encrypts the JSON, then posts it. The payload sits under the key payload and is left out
 * when null.
 */
package com.velvonia.model.networking.services.createpinotp;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Generate request for create pin
 */

public class RequestCreatePinOtp {

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("payload")
    @JsonPropertyOrder(value = {"payload"})
    private PayloadCreatePinOtp payload;

    @JsonProperty("payload")
    public PayloadCreatePinOtp getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(PayloadCreatePinOtp payload) {
        this.payload = payload;
    }

}
