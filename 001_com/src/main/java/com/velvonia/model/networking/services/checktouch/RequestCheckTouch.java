/*
 * Outer JSON envelope for the check-touch request; Jackson nests the payload bean under the
 * "payload" key.
 */
package com.velvonia.model.networking.services.checktouch;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RequestCheckTouch {

    @JsonProperty("payload")
    private RequestCheckTouchPayload payload;

    @JsonProperty("payload")
    public RequestCheckTouchPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestCheckTouchPayload payload) {
        this.payload = payload;
    }

}
