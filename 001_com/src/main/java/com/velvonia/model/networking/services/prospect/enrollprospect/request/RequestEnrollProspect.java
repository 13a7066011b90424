package com.velvonia.model.networking.services.prospect.enrollprospect.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Enrollment of the prospect's device, under "payload".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestEnrollProspect {

    @JsonProperty("payload")
    private RequestEnrollProspectPayload payload;

    public RequestEnrollProspect() {
    }

    @JsonProperty("payload")
    public void setPayload(RequestEnrollProspectPayload payload) {
        this.payload = payload;
    }
}
