/*
 * Envelope that Jackson fills from the card-block response: an exit code, a timestamp, a session
 * id and the nested ResponseBloccoCartaPayload. Unknown keys are ignored on reading, and null
 * reference fields are omitted on writing.
 */
package com.velvonia.model.networking.services.bloccocarta.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseBloccoCarta {

    @JsonProperty("exitCode")
    private String exitCode;
    /**
     * Because timestamp is a primitive, it reads as 0 when the key is absent and is always written
     * out. getTimestamp boxes it, so it never returns null.
     */
    @JsonProperty("timestamp")
    private long timestamp;
    @JsonProperty("sessionId")
    private String sessionId;
    @JsonProperty("payload")
    private ResponseBloccoCartaPayload payload;

    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    @JsonProperty("exitCode")
    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    @JsonProperty("timestamp")
    public Long getTimestamp() {
        return timestamp;
    }

    /**
     * Passing null here fails when the value is unboxed into the primitive field.
     */
    @JsonProperty("timestamp")
    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    @JsonProperty("sessionId")
    public String getSessionId() {
        return sessionId;
    }

    @JsonProperty("sessionId")
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @JsonProperty("payload")
    public ResponseBloccoCartaPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(ResponseBloccoCartaPayload payload) {
        this.payload = payload;
    }

}
