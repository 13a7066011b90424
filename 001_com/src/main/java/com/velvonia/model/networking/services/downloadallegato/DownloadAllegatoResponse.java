/*
 * Jackson model of the downloadAllegato reply, which holds an exit code, two loosely typed message
 * fields and a payload object. When it is written back to JSON, null fields are left out and the
 * remaining ones follow the declared order.
 */
package com.velvonia.model.networking.services.downloadallegato;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "exitCode",
        "message",
        "returnMessages",
        "payload"
})
public class DownloadAllegatoResponse {

    @JsonProperty("exitCode")
    private String exitCode;
    // Typed as Object, so Jackson fills it with whatever JSON shape arrives, such as a string, a
    // map or a list; returnMessages below works the same way.
    @JsonProperty("message")
    private Object message;
    @JsonProperty("returnMessages")
    private Object returnMessages;
    // Nested object that carries the allegato string, deserialized into its own class.
    @JsonProperty("payload")
    private DownloadAllegatoResponsePayload payload;

    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    @JsonProperty("exitCode")
    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    @JsonProperty("message")
    public Object getMessage() {
        return message;
    }

    @JsonProperty("message")
    public void setMessage(Object message) {
        this.message = message;
    }

    @JsonProperty("returnMessages")
    public Object getReturnMessages() {
        return returnMessages;
    }

    @JsonProperty("returnMessages")
    public void setReturnMessages(Object returnMessages) {
        this.returnMessages = returnMessages;
    }

    @JsonProperty("payload")
    public DownloadAllegatoResponsePayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(DownloadAllegatoResponsePayload payload) {
        this.payload = payload;
    }

}
