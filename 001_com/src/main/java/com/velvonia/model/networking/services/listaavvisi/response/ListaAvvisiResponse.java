/*
 * Top-level envelope of the alert-list JSON: exitCode, timestamp and sessionId, plus a payload
 * that holds the alert lists. JSON properties not declared here are skipped rather than failing
 * deserialization. Alongside these, the object holds a tipologiaRichiesta string that neither
 * constructor sets, so it stays null until setTipologiaRichiesta is called.
 */
package com.velvonia.model.networking.services.listaavvisi.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * ignoreUnknown lets extra server fields pass without an UnrecognizedPropertyException; NON_NULL
 * leaves null fields out when the object is written back to JSON.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"exitCode", "timestamp", "sessionId", "payload"})
public class ListaAvvisiResponse {

    @JsonProperty("exitCode")
    private String exitCode;
    @JsonProperty("timestamp")
    private long timestamp;
    @JsonProperty("sessionId")
    private String sessionId;
    // Null when the JSON has no payload, so callers reading the lists must check it first.
    @JsonProperty("payload")
    private ListaAvvisiResponsePayload payload;

    private String mTipologiaRichiesta;

    /**
     * No args constructor for use in serialization
     *
     */
    public ListaAvvisiResponse() {
    }

    // Sets only the four JSON fields; mTipologiaRichiesta stays null here as well.
    public ListaAvvisiResponse(String exitCode, long timestamp, String sessionId, ListaAvvisiResponsePayload payload) {
        this.exitCode = exitCode;
        this.timestamp = timestamp;
        this.sessionId = sessionId;
        this.payload = payload;
    }

    /**
     *
     * @return
     * The exitCode
     */
    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    /**
     *
     * @param exitCode
     * The exitCode
     */
    @JsonProperty("exitCode")
    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    /**
     *
     * @return
     * The timestamp
     */
    @JsonProperty("timestamp")
    public long getTimestamp() {
        return timestamp;
    }

    /**
     *
     * @param timestamp
     * The timestamp
     */
    @JsonProperty("timestamp")
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     *
     * @return
     * The sessionId
     */
    @JsonProperty("sessionId")
    public String getSessionId() {
        return sessionId;
    }

    /**
     *
     * @param sessionId
     * The sessionId
     */
    @JsonProperty("sessionId")
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     *
     * @return
     * The payload
     */
    @JsonProperty("payload")
    public ListaAvvisiResponsePayload getPayload() {
        return payload;
    }

    /**
     *
     * @param payload
     * The payload
     */
    @JsonProperty("payload")
    public void setPayload(ListaAvvisiResponsePayload payload) {
        this.payload = payload;
    }

    public void setTipologiaRichiesta(String tipologiaRichiesta){
        mTipologiaRichiesta = tipologiaRichiesta;
    }

    // Returns whatever the last setTipologiaRichiesta call stored, or null if it was never called.
    public String getTipologiaRichiesta(){
        return mTipologiaRichiesta;
    }
}
