/*
 * Reply of the device-settings change: an exit code plus a nested payload. Nothing creates the
 * payload up front, so getPayload returns null when the reply has no "payload" key.
 */
package com.velvonia.model.networking.services.modificaimpostazionidevice;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ResponseModificaImpostazioniDevice {

    @JsonProperty("exitCode")
    private String exitCode;

    @JsonProperty("payload")
    private ResponseModificaImpostazioniDevicePayload payload;

    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    @JsonProperty("exitCode")
    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    @JsonProperty("payload")
    public ResponseModificaImpostazioniDevicePayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(ResponseModificaImpostazioniDevicePayload payload) {
        this.payload = payload;
    }

}
