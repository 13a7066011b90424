/*
 * JSON body for the pending-process deletion request, which ServiceDeletePendingProcess
 * serializes, encrypts and signs. Jackson writes one payload field and omits it when it is null.
 */
package com.velvonia.model.networking.services.masterpass.deletePendingProcess.request;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "payload"
})
public class RequestDeletePendingProcess {

    @JsonProperty("payload")
    private RequestDeletePendingProcessPayload payload;

    @JsonProperty("payload")
    public RequestDeletePendingProcessPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestDeletePendingProcessPayload payload) {
        this.payload = payload;
    }

}
