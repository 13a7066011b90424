/*
 * Top-level response for the contact-details call. Jackson reads exitCode, sessionId and payload,
 * and callers reach the contact through getPayload().getContatto().
 */
package com.velvonia.model.networking.services.recuperaDettagliContatto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Unknown top-level keys are ignored on read, and null fields are dropped on write in the listed
 * order.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "exitCode",
        "payload",
        "sessionId"
})
public class ResponseGetDettagliContattoNetwork {


    // exitCode is kept as the raw string from the response, and this class makes no check of its
    // value.
    @JsonProperty("exitCode")
    private String exitCode;
    @JsonProperty("payload")
    private ResponseGetDettagliConttattoPayload payload;
    // sessionId has no accessor here, so Jackson fills the private field through its annotation
    // alone.
    @JsonProperty("sessionId")
    private String sessionId;
    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }
    @JsonProperty("exitCode")
    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    @JsonProperty("payload")
    public ResponseGetDettagliConttattoPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(ResponseGetDettagliConttattoPayload payload) {
        this.payload = payload;
    }

}
