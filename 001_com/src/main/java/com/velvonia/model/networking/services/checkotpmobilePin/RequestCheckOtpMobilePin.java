/*
 * Request body for the PIN check: Jackson writes it as a single JSON object whose payload key
 * carries RequestCheckOtpMobilePinPayload, with the same name on the field and on both accessors.
 */
package com.velvonia.model.networking.services.checkotpmobilePin;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RequestCheckOtpMobilePin {

    @JsonProperty("payload")
    private RequestCheckOtpMobilePinPayload payload;

    @JsonProperty("payload")
    public RequestCheckOtpMobilePinPayload getPayload(){ return payload; }

    @JsonProperty("payload")
    public void setPayload(RequestCheckOtpMobilePinPayload payload) { this.payload = payload; }

}
