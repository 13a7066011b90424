/*
 * Jackson model of the decrypted getRibaInScadenza reply: the envelope fields exitCode, timestamp
 * and sessionId plus its list payload. Unknown keys are ignored, so extra server fields do not
 * break parsing.
 */
package com.velvonia.model.networking.services.riba.getribainscadenza;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseGetRibaInScadenza {

    @JsonProperty("exitCode")
    private String exitCode;

    /**
     * Declared as a primitive long, so a reply without timestamp leaves 0 here rather than null.
     */
    @JsonProperty("timestamp")
    private long timestamp;

    @JsonProperty("sessionId")
    private String sessionId;

    @JsonProperty("payload")
    private ResponseGetRibaInScadenzaPayload payload;

    public String getExitCode() {
        return exitCode;
    }

    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public ResponseGetRibaInScadenzaPayload getPayload() {
        return payload;
    }

    public void setPayload(ResponseGetRibaInScadenzaPayload payload) {
        this.payload = payload;
    }

}
