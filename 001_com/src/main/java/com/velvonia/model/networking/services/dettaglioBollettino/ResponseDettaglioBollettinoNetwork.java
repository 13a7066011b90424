package com.velvonia.model.networking.services.dettaglioBollettino;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Answer of the detail of a revocable postal slip (bollettino).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseDettaglioBollettinoNetwork {

    @JsonProperty("timestamp")
    private long timestamp;

    @JsonProperty("sessionId")
    private String sessionId;

    @JsonProperty("exitCode")
    private String exitCode;

    @JsonProperty("payload")
    private ResponseDettaglioBollettinoPayload payload;

    public long getTimestamp() {
        return timestamp;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getExitCode() {
        return exitCode;
    }

    public ResponseDettaglioBollettinoPayload getPayload() {
        return payload;
    }
}
