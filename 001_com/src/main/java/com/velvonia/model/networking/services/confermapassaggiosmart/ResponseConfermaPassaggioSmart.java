/*
 * Parsed reply of the passaggio smart confirmation calls, posted to the EventBus unchanged on
 * success. It holds the nested payload and the exitCode string, and Jackson leaves each null when
 * the reply omits it.
 */
package com.velvonia.model.networking.services.confermapassaggiosmart;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ResponseConfermaPassaggioSmart {

    @JsonProperty("payload")
    private ResponseConfermaPassaggioSmartPayload payload;
    @JsonProperty("exitCode")
    private String exitCode;

    @JsonProperty("payload")
    public ResponseConfermaPassaggioSmartPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(ResponseConfermaPassaggioSmartPayload payload) {
        this.payload = payload;
    }

    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    @JsonProperty("exitCode")
    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }


}
