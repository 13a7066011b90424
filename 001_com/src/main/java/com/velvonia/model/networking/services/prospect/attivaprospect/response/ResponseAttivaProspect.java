/*
 * Jackson model of a reply holding a String exitCode and a ResponseAttivaProspectPayload under
 * "payload". When written out, exitCode comes before payload and null fields are left out. Both
 * fields start null and stay null until their setters run, so readers should check them before
 * use.
 */
package com.velvonia.model.networking.services.prospect.attivaprospect.response;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "exitCode",
        "payload"
})
public class ResponseAttivaProspect {

    @JsonProperty("exitCode")
    private String exitCode;
    @JsonProperty("payload")
    private ResponseAttivaProspectPayload payload;

    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    @JsonProperty("exitCode")
    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    @JsonProperty("payload")
    public ResponseAttivaProspectPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(ResponseAttivaProspectPayload payload) {
        this.payload = payload;
    }

}
