/*
 * Holds the nested "payloadSec" object of the device-settings response. Jackson fills it into a
 * ResponseStatoImpostazioniDevicePayloadSec through the annotated field and accessors. When the
 * JSON has no "payloadSec" key, the field stays null, so getPayloadSec returns null.
 */
package com.velvonia.model.networking.services.statoimpostazionidevice;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ResponseStatoImpostazioniDevicePayload {

    /**
     * payloadSec
     * <p>
     */
    @JsonProperty("payloadSec")
    private ResponseStatoImpostazioniDevicePayloadSec payloadSec;

    /**
     * payloadSec
     * <p>
     *
     * @return
     * The payloadSec
     */
    @JsonProperty("payloadSec")
    public ResponseStatoImpostazioniDevicePayloadSec getPayloadSec() {
        return payloadSec;
    }

    /**
     * payloadSec
     * <p>
     *
     * @param payloadSec
     * The payloadSec
     */
    @JsonProperty("payloadSec")
    public void setPayloadSec(ResponseStatoImpostazioniDevicePayloadSec payloadSec) {
        this.payloadSec = payloadSec;
    }

}
