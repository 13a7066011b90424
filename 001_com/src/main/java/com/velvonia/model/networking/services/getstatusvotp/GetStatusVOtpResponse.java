/*
 * Jackson bean for the decoded status VOtp reply: an exit code string and a Payload object,
 * serialized in that order with null fields left out.
 */
package com.velvonia.model.networking.services.getstatusvotp;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "exitCode",
        "payload"
})
public class GetStatusVOtpResponse {

    // The JSON key is named on the field and on both accessors, so renaming it means changing all
    // three annotations.
    @JsonProperty("exitCode")
    private String exitCode;
    @JsonProperty("payload")
    private Payload payload;

    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    @JsonProperty("exitCode")
    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    @JsonProperty("payload")
    public Payload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(Payload payload) {
        this.payload = payload;
    }

}
