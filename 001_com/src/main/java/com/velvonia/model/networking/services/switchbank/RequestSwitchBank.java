/*
 * Request envelope for the switch-bank call: Jackson serializes it as an object whose single
 * "payload" key holds the payload carrying the chosen abi value.
 */
package com.velvonia.model.networking.services.switchbank;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RequestSwitchBank {

    @JsonProperty("payload")
    private RequestSwitchBankPayload payload;

    @JsonProperty("payload")
    public RequestSwitchBankPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestSwitchBankPayload payload) {
        this.payload = payload;
    }

}
