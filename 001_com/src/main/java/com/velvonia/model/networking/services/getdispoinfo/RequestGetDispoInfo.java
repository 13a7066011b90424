/*
 * Outgoing body for the dispo-info call. JacksonUtils serializes it to a JSON object whose only
 * key, "payload", holds the RequestGetDispoInfoPayload.
 */
package com.velvonia.model.networking.services.getdispoinfo;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RequestGetDispoInfo{

    @JsonProperty("payload")
    private RequestGetDispoInfoPayload payload;

    @JsonProperty("payload")
    public RequestGetDispoInfoPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestGetDispoInfoPayload payload) {
        this.payload = payload;
    }

}
