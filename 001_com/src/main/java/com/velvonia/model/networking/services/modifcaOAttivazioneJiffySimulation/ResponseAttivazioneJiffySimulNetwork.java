/*
 * Models the backend's JSON reply: an exit code, timestamp and session id, a payload with the
 * operation result, return messages and technical data. Unknown keys are ignored on reading, so
 * extra server fields do not break parsing. The service posts the instance its callback receives
 * on success to the event bus.
 */
package com.velvonia.model.networking.services.modifcaOAttivazioneJiffySimulation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.checkJiffyProfile.ReturnMessages;
import com.velvonia.model.networking.services.common.TechPayload;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "exitCode",
        "timestamp",
        "sessionId",
        "payload",
        "returnMessages",
        "techPayload"
})

public class ResponseAttivazioneJiffySimulNetwork {

    @JsonProperty("exitCode")
    private String exitCode;
    // A primitive long, so a reply without "timestamp" leaves it 0, and NON_NULL never omits it
    // when this object is serialized.
    @JsonProperty("timestamp")
    private long timestamp;
    @JsonProperty("sessionId")
    private String sessionId;
    // Nested object holding the operation result; null when the reply has no "payload" key.
    @JsonProperty("payload")
    private ResponseAttivazioneJiffySimulPayload payload;
    @JsonProperty("returnMessages")
    private ReturnMessages returnMessages;
    @JsonProperty("techPayload")
    private TechPayload techPayload;


    // These accessors carry no annotations; Jackson still maps them through the annotated fields
    // with matching names.
    public String getExitCode() {
        return exitCode;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public ResponseAttivazioneJiffySimulPayload getPayload() {
        return payload;
    }

    public void setPayload(ResponseAttivazioneJiffySimulPayload payload) {
        this.payload = payload;
    }

    public TechPayload getTechPayload() {
        return techPayload;
    }

    public void setTechPayload(TechPayload techPayload) {
        this.techPayload = techPayload;
    }

    public ReturnMessages getReturnMessages() {
        return returnMessages;
    }

    public void setReturnMessages(ReturnMessages returnMessages) {
        this.returnMessages = returnMessages;
    }

}
