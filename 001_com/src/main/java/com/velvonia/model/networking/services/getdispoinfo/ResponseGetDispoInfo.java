/*
 * Top-level reply of the dispo-info call, which Jackson fills through the annotated accessors with
 * a string "exitCode" and a nested "payload". On success the service posts the whole object on the
 * event bus.
 */
package com.velvonia.model.networking.services.getdispoinfo;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ResponseGetDispoInfo{

    /**
     * Kept as raw text, and nothing here interprets it.
     */
    @JsonProperty("exitCode")
    private String exitCode;
    @JsonProperty("payload")
    private ResponseGetDispoInfoPayload payload;

    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    @JsonProperty("exitCode")
    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    @JsonProperty("payload")
    public ResponseGetDispoInfoPayload getPayload() {
        return this.payload;
    }

    @JsonProperty("payload")
    public void setPayload(final ResponseGetDispoInfoPayload payload) {
        this.payload = payload;
    }
}
