package com.velvonia.model.networking.services.variazioneDocumenti;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Reply of the confirmation of a document change: the exit code and, when it is not OK, the
 * message to show.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "exitCode",
        "message"
})
public class ResponseVariazioneDocumenti {

    @JsonProperty("exitCode")
    private String exitCode;

    @JsonProperty("message")
    private String message;

    public ResponseVariazioneDocumenti() {
    }

    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    @JsonProperty("message")
    public String getMessage() {
        return message;
    }
}
