/*
 * Outer step-two request. Jackson writes its single field under "payload", and
 * ServiceRecuperaSmartMobileStep2 serializes, signs and encrypts it without logging.
 */
package com.velvonia.model.networking.services.recuperasmartmobilestep2;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RequestRecuperaSmartMobileStep2 {

    /**
     * Carries the pin, ots and device fields.
     */
    @JsonProperty("payload")
    private RequestRecuperaSmartMobilePayloadStep2 payload;
    
    /**
     * 
     * @return
     *     The payload
     */
    @JsonProperty("payload")
    public RequestRecuperaSmartMobilePayloadStep2 getPayload() {
        return payload;
    }

    /**
     * 
     * @param payload
     *     The payload
     */
    @JsonProperty("payload")
    public void setPayload(RequestRecuperaSmartMobilePayloadStep2 payload) {
        this.payload = payload;
    }

}
