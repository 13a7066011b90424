/*
 * Jackson-mapped envelope of the caricaDenuncia reply, with exitCode, timestamp and sessionId at
 * the top level and the result fields nested in a ResponseCaricaDenunciaPayload. Unknown JSON
 * properties are ignored when reading, and null fields are left out when writing.
 */
package com.velvonia.model.networking.services.caricadenuncia.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseCaricaDenuncia {

    @JsonProperty("exitCode")
    private String exitCode;
    @JsonProperty("timestamp")
    private long timestamp;
    @JsonProperty("sessionId")
    private String sessionId;
    @JsonProperty("payload")
    private ResponseCaricaDenunciaPayload payload;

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

    @JsonProperty("timestamp")
    public void setTimestamp(Long timestamp) {
        // A null is skipped rather than unboxed, because unboxing it would throw; the field keeps
        // its earlier value, which is 0 on a new object.
        if (timestamp != null) {
            this.timestamp = timestamp;
        }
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
    public ResponseCaricaDenunciaPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(ResponseCaricaDenunciaPayload payload) {
        this.payload = payload;
    }
}
