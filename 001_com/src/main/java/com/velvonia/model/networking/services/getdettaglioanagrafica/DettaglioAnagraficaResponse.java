package com.velvonia.model.networking.services.getdettaglioanagrafica;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Answer of getDettaglioAnagrafica, the customer's personal data detail. The profile screens keep
 * it in the session cache.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DettaglioAnagraficaResponse {

    @JsonProperty("timestamp")
    private long timestamp;

    @JsonProperty("sessionId")
    private String sessionId;

    @JsonProperty("exitCode")
    private String exitCode;

    @JsonProperty("payload")
    private Payload payload;

    public long getTimestamp() {
        return timestamp;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getExitCode() {
        return exitCode;
    }

    public Payload getPayload() {
        return payload;
    }

    /**
     * True when the answer carries the personal data detail.
     */
    public static boolean isSecureAccess(DettaglioAnagraficaResponse response) {
        return response != null && response.getPayload() != null && response.getPayload().getDettaglioAnagrafica() != null;
    }
}
