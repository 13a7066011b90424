package com.velvonia.model.networking.services.prospect.enrollprospect.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of the enrollment: the OTP seed and the transaction to confirm, under "payload".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseEnrollProspect {

    @JsonProperty("payload")
    private ResponseEnrollProspectPayload payload;

    public ResponseEnrollProspect() {
    }

    @JsonProperty("payload")
    public ResponseEnrollProspectPayload getPayload() {
        return payload;
    }
}
