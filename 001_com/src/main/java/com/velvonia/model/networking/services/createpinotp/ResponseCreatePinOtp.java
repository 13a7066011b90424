/*
 * Jackson bean for the create-pin by OTP response, holding an exitCode string and a
 * ResponsePayloadCreatePinOtp. ServiceCreatePinOtp builds its callback with this class and posts
 * the parsed instance on the network bus unchanged.
 */
package com.velvonia.model.networking.services.createpinotp;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Deserializes the response for create-pin by OTP request.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "exitCode",
        "payload"
})
public class ResponseCreatePinOtp {

    // Kept as a String. Null fields are omitted on serialization, and exitCode is written before
    // payload.
    @JsonProperty("exitCode")
    private String exitCode;
    @JsonProperty("payload")
    private ResponsePayloadCreatePinOtp payload;

    /**
     * @return The exitCode
     */
    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    /**
     * @param exitCode The exitCode
     */
    @JsonProperty("exitCode")
    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    /**
     * @return The payload
     */
    @JsonProperty("payload")
    public ResponsePayloadCreatePinOtp getPayload() {
        return payload;
    }

    /**
     * @param payload The payload
     */
    @JsonProperty("payload")
    public void setPayload(ResponsePayloadCreatePinOtp payload) {
        this.payload = payload;
    }

}
