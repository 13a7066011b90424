/*
 * Request envelope for getDatiDelega that puts the operation data under a "payload" JSON key;
 * ServiceGetDatiDelega serializes this object before signing and encrypting it.
 */
package com.velvonia.model.networking.services.f24.getdatidelega;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RequestGetDatiDelega {

    @JsonProperty("payload")
    private RequestGetDatiDelegaPayload payload;

    /**
     *
     * @return
     * The payload
     */
    @JsonProperty("payload")
    public RequestGetDatiDelegaPayload getPayload() {
        return payload;
    }

    /**
     *
     * @param payload
     * The payload
     */
    @JsonProperty("payload")
    public void setPayload(RequestGetDatiDelegaPayload payload) {
        this.payload = payload;
    }

}
