/*
 * Outer request body that places its single object under the "payload" key. No constructor sets
 * it, so it stays null until setPayload is called.
 */
package com.velvonia.model.networking.services.modificaimpostazionidevice;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RequestModificaImpostazioniDevice {

    @JsonProperty("payload")
    private RequestModificaImpostazioniDevicePayload payload;


    @JsonProperty("payload")
    public RequestModificaImpostazioniDevicePayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestModificaImpostazioniDevicePayload payload) {
        this.payload = payload;
    }

}
