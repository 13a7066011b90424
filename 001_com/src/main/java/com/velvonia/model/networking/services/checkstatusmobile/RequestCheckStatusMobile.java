/*
 * Outer JSON envelope for the check-status-mobile request: Jackson writes it as an object whose
 * single "payload" key holds the payload bean.
 */
package com.velvonia.model.networking.services.checkstatusmobile;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RequestCheckStatusMobile {

    @JsonProperty("payload")
    private RequestCheckStatusMobilePayload payload;

    @JsonProperty("payload")
    public RequestCheckStatusMobilePayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestCheckStatusMobilePayload payload) {
        this.payload = payload;
    }

}
