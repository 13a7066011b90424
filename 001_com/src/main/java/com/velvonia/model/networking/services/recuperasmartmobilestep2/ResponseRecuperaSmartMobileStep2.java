/*
 * Jackson bean for the step-two reply, with the same shape as the step-one reply. The service
 * passes this class to AbstractCallback and posts the resulting object on the event bus.
 */
package com.velvonia.model.networking.services.recuperasmartmobilestep2;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ResponseRecuperaSmartMobileStep2 {

    /**
     * The server's code is kept as raw text and is not interpreted in this class.
     */
    @JsonProperty("exitCode")
    private String exitCode;
    /**
     * Step-two reply data, typed by its own payload class rather than the step-one one.
     */
    @JsonProperty("payload")
    private ResponseRecuperaSmartMobileStep2Payload payload;
    
    /**
     * 
     * @return
     *     The exitCode
     */
    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }
    
    /**
     * 
     * @param exitCode
     *     The exitCode
     */
    @JsonProperty("exitCode")
    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }
    
    /**
     * 
     * @return
     *     The payload
     */
    @JsonProperty("payload")
    public ResponseRecuperaSmartMobileStep2Payload getPayload() {
        return payload;
    }
    
    /**
     * 
     * @param payload
     *     The payload
     */
    @JsonProperty("payload")
    public void setPayload(ResponseRecuperaSmartMobileStep2Payload payload) {
        this.payload = payload;
    }

}
