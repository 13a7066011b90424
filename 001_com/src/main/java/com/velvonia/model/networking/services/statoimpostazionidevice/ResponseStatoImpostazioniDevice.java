package com.velvonia.model.networking.services.statoimpostazionidevice;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Response of the statoimpostazionidevice call, mapped by Jackson. The settings flags sit under
 * payload.payloadSec. exitCode is kept as the raw string and is not checked in this class.
 */
public class ResponseStatoImpostazioniDevice {

    /**
     * exitCode
     * <p>
     */
    @JsonProperty("exitCode")
    private String exitCode;
    /**
     * payload
     * <p>
     */
    @JsonProperty("payload")
    private ResponseStatoImpostazioniDevicePayload payload;

    /**
     * exitCode
     * <p>
     *
     * @return
     * The exitCode
     */
    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    /**
     * exitCode
     * <p>
     *
     * @param exitCode
     * The exitCode
     */
    @JsonProperty("exitCode")
    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    /**
     * payload
     * <p>
     *
     * @return
     * The payload
     */
    @JsonProperty("payload")
    public ResponseStatoImpostazioniDevicePayload getPayload() {
        return payload;
    }

    /**
     * payload
     * <p>
     *
     * @param payload
     * The payload
     */
    @JsonProperty("payload")
    public void setPayload(ResponseStatoImpostazioniDevicePayload payload) {
        this.payload = payload;
    }

}
