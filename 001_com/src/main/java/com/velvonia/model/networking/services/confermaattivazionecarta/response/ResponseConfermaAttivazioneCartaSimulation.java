/*
 * Models the simulation response envelope, which adds a techPayload object beside the payload.
 * Jackson reads exitCode, timestamp, sessionId and payload through annotated accessors.
 * techPayload is bound through its field annotation, since its getter and setter, named after the
 * same property, carry none. Unknown keys are ignored, and null fields are left out when written.
 */
package com.velvonia.model.networking.services.confermaattivazionecarta.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

//==============================================================
//  Conferma Attivazione Carta Simulation - RESPONSE
//==============================================================

/*
{
    "exitCode": "0",
    "timestamp": 0,
    "sessionId": "",
    "payload": { },
    "techPayload": { }
}
*/

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseConfermaAttivazioneCartaSimulation {

    @JsonProperty("exitCode")
    private String exitCode;
    @JsonProperty("sessionId")
    private String sessionId;
    /**
     * Primitive, so an absent key leaves 0 and NON_NULL never drops it on output.
     */
    @JsonProperty("timestamp")
    private long timestamp;
    @JsonProperty("payload")
    private ResponseConfermaAttivazioneCartaSimulationPayload payload;
    /**
     * Holds the second nested object; it stays null, and is omitted on output, when the response
     * has no techPayload key.
     */
    @JsonProperty("techPayload")
    private ResponseConfermaAttivazioneCartaSimulationTechPayload techPayload;

    @JsonProperty("exitCode")
    public String getExitCode() {
        return this.exitCode;
    }

    @JsonProperty("exitCode")
    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    /**
     * Autoboxes, so the returned Long is never null.
     */
    @JsonProperty("timestamp")
    public Long getTimestamp() {
        return this.timestamp;
    }

    /**
     * Unboxing means a null argument throws NullPointerException.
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
    public ResponseConfermaAttivazioneCartaSimulationPayload getPayload() {
        return this.payload;
    }

    @JsonProperty("payload")
    public void setPayload(ResponseConfermaAttivazioneCartaSimulationPayload payload) {
        this.payload = payload;
    }

    public ResponseConfermaAttivazioneCartaSimulationTechPayload getTechPayload() {
        return techPayload;
    }

    public void setTechPayload(ResponseConfermaAttivazioneCartaSimulationTechPayload techPayload) {
        this.techPayload = techPayload;
    }


}
