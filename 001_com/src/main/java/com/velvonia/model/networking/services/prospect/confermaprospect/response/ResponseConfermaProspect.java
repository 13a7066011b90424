package com.velvonia.model.networking.services.prospect.confermaprospect.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of the prospect activation: the tokens of the new customer, under "payload".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseConfermaProspect {

    @JsonProperty("payload")
    private ResponseConfermaProspectPayload payload;

    public ResponseConfermaProspect() {
    }

    @JsonProperty("payload")
    public ResponseConfermaProspectPayload getPayload() {
        return payload;
    }
}
