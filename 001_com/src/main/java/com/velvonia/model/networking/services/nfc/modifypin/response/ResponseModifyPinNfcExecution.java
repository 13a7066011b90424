/*
 * Models the envelope of a modify-PIN execution response: exit code, timestamp, session id and the
 * nested PayloadModifyPinNfc. Jackson reads it while ignoring unknown keys and writes the fields
 * in the listed order.
 */
package com.velvonia.model.networking.services.nfc.modifypin.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "exitCode",
        "timestamp",
        "sessionId",
        "payload"
})
public class ResponseModifyPinNfcExecution {

    public ResponseModifyPinNfcExecution(){
        super();
    }

    // A null exitCode, sessionId or payload is dropped from serialized output; the timestamp is
    // always written.
    public ResponseModifyPinNfcExecution(String exitCode, long timestamp, String sessionId, PayloadModifyPinNfc payload){
        this.exitCode = exitCode;
        this.timestamp = timestamp;
        this.sessionId = sessionId;
        this.payload = payload;
    }


    @JsonProperty("exitCode")
    private String exitCode;

    // As a primitive long, it never counts as null, so NON_NULL still writes it; when the JSON has
    // no "timestamp" key it stays 0.
    @JsonProperty("timestamp")
    private long timestamp;

    // Unlike the request side, this value is a real "sessionId" key, not "idOp".
    @JsonProperty("sessionId")
    private String sessionId;

    @JsonProperty("payload")
    private PayloadModifyPinNfc payload;


    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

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

    @JsonProperty("sessionId")
    public String getSessionId() {
        return sessionId;
    }

    @JsonProperty("sessionId")
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @JsonProperty("payload")
    public PayloadModifyPinNfc getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(PayloadModifyPinNfc payload) {
        this.payload = payload;
    }
}
