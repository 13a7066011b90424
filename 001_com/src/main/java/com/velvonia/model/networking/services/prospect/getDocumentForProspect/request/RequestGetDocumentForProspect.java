/*
 * Top-level body of the prospect document request: a single payload key wrapping
 * RequestGetDocumentForProspectPayload, left out entirely when payload is null because of the
 * NON_NULL rule.
 */
package com.velvonia.model.networking.services.prospect.getDocumentForProspect.request;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "payload"
})
public class RequestGetDocumentForProspect {

    @JsonProperty("payload")
    private RequestGetDocumentForProspectPayload payload;

    @JsonProperty("payload")
    public RequestGetDocumentForProspectPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestGetDocumentForProspectPayload payload) {
        this.payload = payload;
    }

}
