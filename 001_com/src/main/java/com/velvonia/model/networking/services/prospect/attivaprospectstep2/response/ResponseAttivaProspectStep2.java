/*
 * Jackson model of the step-2 reply, holding an exitCode string and a
 * ResponseAttivaProspectStep2Payload. ServiceAttivaProspectStep2 hands this class to its callback
 * and posts the instance it receives on the event bus, so subscribers get this object itself.
 * Either field may be null when it was not set.
 */
package com.velvonia.model.networking.services.prospect.attivaprospectstep2.response;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "exitCode",
        "payload"
})
public class ResponseAttivaProspectStep2 {

    @JsonProperty("exitCode")
    private String exitCode;
    @JsonProperty("payload")
    private ResponseAttivaProspectStep2Payload payload;

    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    @JsonProperty("exitCode")
    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    @JsonProperty("payload")
    public ResponseAttivaProspectStep2Payload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(ResponseAttivaProspectStep2Payload payload) {
        this.payload = payload;
    }

}
