/*
 * Outer JSON wrapper for the limits-change request, holding its single payload object under the
 * "payload" key.
 */
package com.velvonia.model.networking.services.variazionelimiti.request;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "payload"
})
public class VariazioneLimitiRequest {

    // Null unless set; because of NON_NULL, a null payload is left out of the JSON.
    @JsonProperty("payload")
    private VariazioneLimitiRequestPayload payload;

    @JsonProperty("payload")
    public VariazioneLimitiRequestPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(VariazioneLimitiRequestPayload payload) {
        this.payload = payload;
    }

}
