/*
 * Top-level request body for the device-settings call: Jackson maps its single payload object to
 * the "payload" key. ServiceStatoImpostazioniDevice fills it with a payload that carries the
 * device id before serializing it to JSON.
 */
package com.velvonia.model.networking.services.statoimpostazionidevice;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RequestImpostazioniDevice {
    /**
     * payload
     * <p>
     */
    @JsonProperty("payload")
    private RequestImpostazioniDevicePayload payload;

    /**
     * payload
     * <p>
     *
     * @return
     * The payload
     */
    @JsonProperty("payload")
    public RequestImpostazioniDevicePayload getPayload() {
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
    public void setPayload(RequestImpostazioniDevicePayload payload) {
        this.payload = payload;
    }

}
