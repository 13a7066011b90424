/*
 * Jackson bean for the step-one request. The service serializes it to JSON, logs that text, and
 * then signs and encrypts it.
 */
package com.velvonia.model.networking.services.recuperasmartmobile;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RequestRecuperaSmartMobile {

    /**
     * The field and both accessors map to the same JSON key.
     */
    @JsonProperty("payload")
    private RequestRecuperaSmartMobilePayload payload;
    
    /**
     * 
     * @return
     *     The payload
     */
    @JsonProperty("payload")
    public RequestRecuperaSmartMobilePayload getPayload() {
        return payload;
    }

    /**
     * 
     * @param payload
     *     The payload
     */
    @JsonProperty("payload")
    public void setPayload(RequestRecuperaSmartMobilePayload payload) {
        this.payload = payload;
    }

}
