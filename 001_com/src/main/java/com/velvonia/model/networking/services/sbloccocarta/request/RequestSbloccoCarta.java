package com.velvonia.model.networking.services.sbloccocarta.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unblock of a card, under "payload".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestSbloccoCarta {

    @JsonProperty("payload")
    private RequestSbloccoCartaPayload payload;

    public RequestSbloccoCarta() {
    }

    @JsonProperty("payload")
    public RequestSbloccoCartaPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestSbloccoCartaPayload payload) {
        this.payload = payload;
    }
}
