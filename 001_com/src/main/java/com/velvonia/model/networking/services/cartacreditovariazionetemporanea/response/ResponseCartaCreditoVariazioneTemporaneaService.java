/*
 * Maps the reply to the confirming request: an exit code string, a session id, a numeric timestamp
 * and a nested payload. Unknown keys in the reply are ignored, so extra fields sent by the server
 * do not break reading.
 */
package com.velvonia.model.networking.services.cartacreditovariazionetemporanea.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseCartaCreditoVariazioneTemporaneaService {

    @JsonProperty("exitCode")
    private String exitCode;

    @JsonProperty("payload")
    private ResponseCartaCreditoVariazioneTemporaneaServicePayload payload;

    @JsonProperty("sessionId")
    private String sessionId;

    /**
     * Primitive long: when the key is absent the value stays 0, and NON_NULL never omits it on
     * output because a primitive cannot be null.
     */
    @JsonProperty("timestamp")
    private long timestamp;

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
     * The Long argument is unboxed into the primitive field, so a null argument throws
     * NullPointerException.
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
    public ResponseCartaCreditoVariazioneTemporaneaServicePayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(ResponseCartaCreditoVariazioneTemporaneaServicePayload payload) {
        this.payload = payload;
    }
}
