package com.velvonia.model.networking.services.prospect.confermaprospect.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Final step of the prospect activation, under "payload".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestConfermaProspect {

    @JsonProperty("payload")
    private RequestConfermaProspectPayload payload;

    public RequestConfermaProspect() {
    }

    @JsonProperty("payload")
    public void setPayload(RequestConfermaProspectPayload payload) {
        this.payload = payload;
    }
}
