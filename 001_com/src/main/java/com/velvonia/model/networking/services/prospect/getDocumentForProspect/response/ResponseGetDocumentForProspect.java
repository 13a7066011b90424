/*
 * Top-level reply to the prospect document request, read by Jackson into an exitCode string and a
 * ResponseGetDocumentForProspectPayload.
 */
package com.velvonia.model.networking.services.prospect.getDocumentForProspect.response;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "exitCode",
        "payload"
})
public class ResponseGetDocumentForProspect {

    // Kept as raw text; nothing here interprets it, so callers compare its value themselves.
    @JsonProperty("exitCode")
    private String exitCode;
    // Stays null when the reply has no payload key, so callers must check it before reading
    // documents.
    @JsonProperty("payload")
    private ResponseGetDocumentForProspectPayload payload;

    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    @JsonProperty("exitCode")
    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    @JsonProperty("payload")
    public ResponseGetDocumentForProspectPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(ResponseGetDocumentForProspectPayload payload) {
        this.payload = payload;
    }

}
