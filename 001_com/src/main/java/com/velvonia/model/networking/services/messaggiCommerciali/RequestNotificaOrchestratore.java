/*
 * Envelope that nests a RequestNotificaOrchestratorePayload under the single key "payload";
 * ServiceNotificaOrchestratore serializes this whole object before signing it.
 */
package com.velvonia.model.networking.services.messaggiCommerciali;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

public class RequestNotificaOrchestratore {

    /**
     * NON_NULL drops the key when no payload is set, leaving {}.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("payload")
    @JsonPropertyOrder({"payload"})
    private RequestNotificaOrchestratorePayload payload;

    @JsonProperty("payload")
    public RequestNotificaOrchestratorePayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestNotificaOrchestratorePayload payload) {
        this.payload = payload;
    }
}
