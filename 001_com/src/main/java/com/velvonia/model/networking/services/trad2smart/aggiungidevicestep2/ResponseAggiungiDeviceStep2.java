/*
 * Success event for add-device step 2, filled by Jackson from the JSON keys "payload" and
 * "exitCode" and posted on the network bus by the service's onSuccess.
 */
package com.velvonia.model.networking.services.trad2smart.aggiungidevicestep2;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ResponseAggiungiDeviceStep2 {

    @JsonProperty("payload")
    private ResponsePayloadAggiungiDeviceStep2 payload;
    /**
     * Kept as the raw string from the response; like the payload, it stays null when the key is
     * absent from the JSON.
     */
    @JsonProperty("exitCode")
    private String exitCode;

    /**
     * @return The payload
     */
    @JsonProperty("payload")
    public ResponsePayloadAggiungiDeviceStep2 getPayload() {
        return payload;
    }

    /**
     * @param payload The payload
     */
    @JsonProperty("payload")
    public void setPayload(ResponsePayloadAggiungiDeviceStep2 payload) {
        this.payload = payload;
    }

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

}
