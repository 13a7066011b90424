/*
 * Request envelope that Jackson turns into a JSON object whose only key, "payload", holds the
 * serialized RequestGetComuniPayload; the services sign and encrypt that JSON before sending it.
 */
package com.velvonia.model.networking.services.getcomuni;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

public class RequestGetComuni {

    @JsonProperty("payload")
    @JsonPropertyOrder({ "payload" })
    private RequestGetComuniPayload payload;

    @JsonProperty("payload")
    public RequestGetComuniPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestGetComuniPayload payload) {
        this.payload = payload;
    }
}
