package com.velvonia.model.networking.services.bloccotempcarta.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Answer of bloccoTempCarta, the temporary block (or unblock) of a card; the payload carries the
 * operation id the completion screen shows.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseBloccoTempCarta {

    @JsonProperty("timestamp")
    private long timestamp;

    @JsonProperty("sessionId")
    private String sessionId;

    @JsonProperty("exitCode")
    private String exitCode;

    @JsonProperty("payload")
    private ResponseBloccoTempCartaPayload payload;

    public long getTimestamp() {
        return timestamp;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getExitCode() {
        return exitCode;
    }

    public ResponseBloccoTempCartaPayload getPayload() {
        return payload;
    }
}
