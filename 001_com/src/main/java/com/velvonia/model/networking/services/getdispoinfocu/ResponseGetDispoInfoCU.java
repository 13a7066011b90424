/*
 * Top-level reply of the dispo-info CU call, which Jackson fills through the annotated accessors
 * with a string "exitCode" and a nested "payload" object. ServiceGetDispoInfoCU posts it unchanged
 * on the event bus on success.
 */
package com.velvonia.model.networking.services.getdispoinfocu;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ResponseGetDispoInfoCU {

    /**
     * Stored as raw text, and nothing in this class checks its value.
     */
    @JsonProperty("exitCode")
    private String exitCode;
    @JsonProperty("payload")
    private ResponseGetDispoInfoCUPayload payload;

    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    @JsonProperty("exitCode")
    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    @JsonProperty("payload")
    public ResponseGetDispoInfoCUPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(ResponseGetDispoInfoCUPayload payload) {
        this.payload = payload;
    }

}
