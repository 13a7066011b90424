/*
 * Jackson-mapped request envelope that wraps one payload object under the JSON key "payload". With
 * NON_NULL inclusion, an unset payload is left out of the serialized JSON instead of being written
 * as null.
 */
package com.velvonia.model.networking.services.sbloccoserviceexecution.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown JSON keys are skipped on read rather than failing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestSbloccoService {
    // region Fields
    @JsonProperty("payload")
    private RequestSbloccoServicePayload payload;
    // endregion

    // region Getters and Setters
    @JsonProperty("payload")
    public RequestSbloccoServicePayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestSbloccoServicePayload payload) {
        this.payload = payload;
    }
    // endregion
}
