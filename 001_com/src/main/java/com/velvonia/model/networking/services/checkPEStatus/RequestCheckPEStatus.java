/*
 * Outer JSON envelope for the check PE status request: Jackson writes it as an object whose single
 * payload key holds a RequestCheckPEStatusPayload, and NON_NULL leaves that key out when payload
 * is null.
 */
package com.velvonia.model.networking.services.checkPEStatus;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonPropertyOrder( { "payload" } )
@JsonInclude( JsonInclude.Include.NON_NULL )
public class RequestCheckPEStatus {

    @JsonProperty("payload")
    private RequestCheckPEStatusPayload payload;

    /**
     * public no-arg construct di default
     */
    public RequestCheckPEStatus () {

    }

    public RequestCheckPEStatus( RequestCheckPEStatusPayload payload ) {
        this.payload = payload;
    }

    @JsonProperty("payload")
    public RequestCheckPEStatusPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestCheckPEStatusPayload payload) {
        this.payload = payload;
    }
}
