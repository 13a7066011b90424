/*
 * Request body wrapper that Jackson serialises as a single "payload" object. For example, it
 * writes {"payload":{"codiceDisposizione":"X"}}, or {} when payload is null, because of NON_NULL.
 */
package com.velvonia.model.networking.services.getDetailTransfer;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "payload"
})
public class RequestGetDetailTransferNetwork {

    @JsonProperty("payload")
    private RequestGetDetailTransferPayload payload;

    @JsonProperty("payload")
    public RequestGetDetailTransferPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestGetDetailTransferPayload payload) {
        this.payload = payload;
    }

}
