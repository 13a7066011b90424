/*
 * Jackson bean for the step-one reply. The service passes this class to AbstractCallback and, on
 * success, posts the resulting object unchanged on the event bus to the caller.
 */
package com.velvonia.model.networking.services.recuperasmartmobile;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ResponseRecuperaSmartMobile {

    /**
     * The code is stored as raw text, and this class never interprets it.
     */
    @JsonProperty("exitCode")
    private String exitCode;
    /**
     * Nested reply object typed by ResponseRecuperaSmartMobilePayload; this bean does not check
     * whether it is present.
     */
    @JsonProperty("payload")
    private ResponseRecuperaSmartMobilePayload payload;
    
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
    public ResponseRecuperaSmartMobilePayload getPayload() {
        return payload;
    }
    
    /**
     * 
     * @param payload
     *     The payload
     */
    @JsonProperty("payload")
    public void setPayload(ResponseRecuperaSmartMobilePayload payload) {
        this.payload = payload;
    }

}
