/*
 * Request envelope that nests the operation payload under a single "payload" JSON key. With
 * NON_NULL, a null payload serializes as an empty object.
 */
package com.velvonia.model.networking.services.getDetailInTransfer;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "payload"
})
public class RequestGetDetailsInTransferNetwork {

    @JsonProperty("payload")
    private RequestGetDetailsInTransferPayload payload;

    @JsonProperty("payload")
    public RequestGetDetailsInTransferPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestGetDetailsInTransferPayload payload) {
        this.payload = payload;
    }

}
