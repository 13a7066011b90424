/*
 * Reply to a document-insert simulation: an exit code, a numeric timestamp, a payload carrying the
 * operation id, and a tech payload with PIN, OTP, OTS and PUSH values. It only maps JSON to
 * fields, with plain getters and setters and no checks.
 */
package com.velvonia.model.networking.services.insertdocumentsimulation;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Output follows the listed property order rather than the declaration order. NON_NULL drops null
 * strings and objects but never the primitive timestamp.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "exitCode",
        "timestamp",
        "payload",
        "techPayload"
})
public class InsertDocumentSimulationResponse {

    @JsonProperty("exitCode")
    private String exitCode;
    // Null when the reply omits "payload", so code reading getPayload().getIdOp() has to handle a
    // missing payload.
    @JsonProperty("payload")
    private InsertDocumentSimulationResponsePayload payload;
    @JsonProperty("techPayload")
    private InsertDocumentSimulationResponseTechPayload techPayload;
    // A primitive long, so a reply without "timestamp" leaves 0 rather than null, and 0 is still
    // written when this object is serialized.
    @JsonProperty("timestamp")
    private long timestamp;

    /**
     * @return The exitCode
     */
    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    /**
     * @param exitCode The exitCode
     */
    @JsonProperty("exitCode")
    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    @JsonProperty("timestamp")
    public long getTimestamp() {
        return timestamp;
    }

    @JsonProperty("timestamp")
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * @return The payload
     */
    @JsonProperty("payload")
    public InsertDocumentSimulationResponsePayload getPayload() {
        return payload;
    }

    /**
     * @param payload The payload
     */
    @JsonProperty("payload")
    public void setPayload(InsertDocumentSimulationResponsePayload payload) {
        this.payload = payload;
    }

    /**
     * @return The techPayload
     */
    @JsonProperty("techPayload")
    public InsertDocumentSimulationResponseTechPayload getTechPayload() {
        return techPayload;
    }

    /**
     * @param techPayload The techPayload
     */
    @JsonProperty("techPayload")
    public void setTechPayload(InsertDocumentSimulationResponseTechPayload techPayload) {
        this.techPayload = techPayload;
    }

}
