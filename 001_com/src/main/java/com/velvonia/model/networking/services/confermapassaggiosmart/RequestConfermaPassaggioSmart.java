/*
 * Top-level JSON body for both passaggio smart confirmation calls. It puts the payload object
 * under the "payload" key before the body is signed and encrypted.
 */
package com.velvonia.model.networking.services.confermapassaggiosmart;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RequestConfermaPassaggioSmart {

    @JsonProperty("payload")
    private RequestConfermaPassaggioSmartPayload payload;

    @JsonProperty("payload")
    public RequestConfermaPassaggioSmartPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestConfermaPassaggioSmartPayload payload) {
        this.payload = payload;
    }


}
