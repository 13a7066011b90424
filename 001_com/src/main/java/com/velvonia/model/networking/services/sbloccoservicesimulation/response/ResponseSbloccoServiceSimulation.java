/*
 * Response envelope for the simulation call, parsed by Jackson and posted unchanged on the bus by
 * the prelogin service. Besides timestamp, sessionId and exitCode, it carries an untyped
 * messageCode, a list of return message codes, a payload holding the operation id and a separate
 * technical payload. Unknown keys are ignored, so extra server fields do not break parsing.
 */
package com.velvonia.model.networking.services.sbloccoservicesimulation.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseSbloccoServiceSimulation {

    // region Fields
    @JsonProperty("messageCode")
    private Object messageCode;

    @JsonProperty("returnMessageCodes")
    private List<Object> returnMessageCodes = new ArrayList<Object>();

    @JsonProperty("timestamp")
    private long timestamp;

    @JsonProperty("sessionId")
    private String sessionId;

    @JsonProperty("payload")
    private ResponseSbloccoServiceSimulationPayload payload;

    @JsonProperty("techPayload")
    private ResponseSbloccoServiceSimulationTechPayload techPayload;

    @JsonProperty("exitCode")
    private String exitCode;
    // endregion

    // region Getters and Setters
    @JsonProperty("messageCode")
    public Object getMessageCode() {
        return messageCode;
    }

    @JsonProperty("messageCode")
    public void setMessageCode(Object messageCode) {
        this.messageCode = messageCode;
    }

    @JsonProperty("returnMessageCodes")
    public List<Object> getReturnMessageCodes() {
        return returnMessageCodes;
    }

    @JsonProperty("returnMessageCodes")
    public void setReturnMessageCodes(List<Object> returnMessageCodes) {
        this.returnMessageCodes = returnMessageCodes;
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

    public ResponseSbloccoServiceSimulationPayload getPayload() {
        return payload;
    }

    public void setPayload(ResponseSbloccoServiceSimulationPayload payload) {
        this.payload = payload;
    }

    @JsonProperty("techPayload")
    public ResponseSbloccoServiceSimulationTechPayload getTechPayload() {
        return techPayload;
    }

    @JsonProperty("techPayload")
    public void setTechPayload(ResponseSbloccoServiceSimulationTechPayload techPayload) {
        this.techPayload = techPayload;
    }

    public String getExitCode() {
        return exitCode;
    }

    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }
    // endregion

}
