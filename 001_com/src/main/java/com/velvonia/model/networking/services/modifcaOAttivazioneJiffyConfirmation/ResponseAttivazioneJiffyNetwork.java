/*
 * Success event that ServiceAttivazioneJiffy posts on the bus as it is, holding an exit code, a
 * timestamp, a session id, return messages and a payload. @JsonProperty on each private field
 * gives the JSON key, while the plain getters and setters share the field names.
 */
package com.velvonia.model.networking.services.modifcaOAttivazioneJiffyConfirmation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.checkJiffyProfile.ReturnMessages;
import com.velvonia.model.networking.services.modifcaOAttivazioneJiffySimulation.ResponseAttivazioneJiffySimulPayload;

/**
 * Unknown keys in the reply are skipped instead of failing the parse, and null fields are left out
 * when the object is written.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"exitCode","timestamp","sessionId","returnMessages","payload"})
public class ResponseAttivazioneJiffyNetwork {

    public String getExitCode() {
        return exitCode;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getSessionId() {
        return sessionId;
    }

    @JsonProperty("exitCode")
    private String exitCode ;

    // A primitive long, so a reply without "timestamp" leaves it at 0 rather than null.
    @JsonProperty("timestamp")
    private long timestamp ;

    @JsonProperty("sessionId")
    private String sessionId;

    @JsonProperty("payload")
    private ResponseAttivazioneJiffySimulPayload payload ;

    @JsonProperty("returnMessages")
    private ReturnMessages returnMessages;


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

    public ReturnMessages getReturnMessages() {
        return returnMessages;
    }

    public void setReturnMessages(ReturnMessages returnMessages) {
        this.returnMessages = returnMessages;
    }
}
