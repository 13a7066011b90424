/*
 * Outgoing body for the dispo-info CU call. JacksonUtils writes it as a JSON object whose only
 * key, "payload", holds the RequestGetDispoInfoCUPayload.
 */
package com.velvonia.model.networking.services.getdispoinfocu;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RequestGetDispoInfoCU {

    @JsonProperty("payload")
    private RequestGetDispoInfoCUPayload payload;

    @JsonProperty("payload")
    public RequestGetDispoInfoCUPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestGetDispoInfoCUPayload payload) {
        this.payload = payload;
    }

}
