/*
 * Jackson bean for the create-pin response: an exitCode string plus a nested
 * CreatePinPayloadResponse carrying codeAtt. Null fields are omitted when serialized, and exitCode
 * is written before payload.
 */
package com.velvonia.model.networking.services.createpin;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Deserializes the response for check-pin request.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "exitCode",
        "payload"
})
public class ResponseCheckCreatePin {

    // Held as a String, so a numeric-looking code is compared as text, not as a number.
    @JsonProperty("exitCode")
    private String exitCode;
    @JsonProperty("payload")
    private CreatePinPayloadResponse payload;

    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    @JsonProperty("exitCode")
    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    @JsonProperty("payload")
    public CreatePinPayloadResponse getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(CreatePinPayloadResponse payload) {
        this.payload = payload;
    }

}
