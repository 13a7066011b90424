/*
 * Models the JSON reply of the card renewal service: an exit code, a timestamp, a session id and a
 * payload object. Unknown keys in the reply are skipped instead of failing the read. When the
 * object is written back to JSON, null fields are dropped, but the primitive timestamp is always
 * written, as 0 if it was never set.
 */
package com.velvonia.model.networking.services.rinnovocarta.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseRinnovoCartaService {

    @JsonProperty("exitCode")
    private String exitCode;

    @JsonProperty("timestamp")
    private long timestamp;

    @JsonProperty("sessionId")
    private String sessionId;

    @JsonProperty("payload")
    private ResponseRinnovoCartaServicePayload payload;

    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    @JsonProperty("exitCode")
    public void setExitCode(final String exitCode) {
        this.exitCode = exitCode;
    }

    @JsonProperty("timestamp")
    public Long getTimestamp() {
        return timestamp;
    }

    /**
     * The boxed argument is unboxed into the primitive field, so passing null throws a
     * NullPointerException.
     */
    @JsonProperty("timestamp")
    public void setTimestamp(final Long timestamp) {
        this.timestamp = timestamp;
    }

    @JsonProperty("sessionId")
    public String getSessionId() {
        return sessionId;
    }

    @JsonProperty("sessionId")
    public void setSessionId(final String sessionId) {
        this.sessionId = sessionId;
    }

    @JsonProperty("payload")
    public ResponseRinnovoCartaServicePayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(final ResponseRinnovoCartaServicePayload payload) {
        this.payload = payload;
    }
}
