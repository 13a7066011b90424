/*
 * Models the confirmation response envelope: a string exitCode, a numeric timestamp, a sessionId
 * and a nested payload object. Jackson fills it through the annotated setters, and unknown
 * top-level keys are skipped.
 */
package com.velvonia.model.networking.services.confermaattivazionecarta.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

//==============================================================
// Conferma Attivazione Carta - RESPONSE
//==============================================================

/*
{
    "exitCode": "0",
    "timestamp": 0,
    "sessionId": "",
    "payload": { }

}
*/

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseConfermaAttivazioneCarta {

    @JsonProperty("exitCode")
    private String exitCode;
    @JsonProperty("sessionId")
    private String sessionId;
    /**
     * Stored as a primitive long, so it is 0 when the JSON lacks the key. It is also never omitted
     * by NON_NULL, unlike the other three fields.
     */
    @JsonProperty("timestamp")
    private long timestamp;
    @JsonProperty("payload")
    private ResponseConfermaAttivazioneCartaPayload payload;

    /**
     * exitCode is kept as text, "0" in the sample, so checks against it must compare strings, not
     * numbers.
     */
    @JsonProperty("exitCode")
    public String getExitCode() {
        return this.exitCode;
    }

    @JsonProperty("exitCode")
    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    /**
     * Boxes the primitive on return, so the result is never null.
     */
    @JsonProperty("timestamp")
    public Long getTimestamp() {
        return this.timestamp;
    }

    /**
     * Unboxes its argument, so calling it with null throws NullPointerException.
     */
    @JsonProperty("timestamp")
    public void setTimestamp(Long timestemp) {
        this.timestamp = timestemp;
    }

    @JsonProperty("sessionId")
    public String getSessionId() {
        return this.sessionId;
    }

    @JsonProperty("sessionId")
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @JsonProperty("payload")
    public ResponseConfermaAttivazioneCartaPayload getPayload() {
        return this.payload;
    }

    @JsonProperty("payload")
    public void setPayload(ResponseConfermaAttivazioneCartaPayload payload) {
        this.payload = payload;
    }

}
