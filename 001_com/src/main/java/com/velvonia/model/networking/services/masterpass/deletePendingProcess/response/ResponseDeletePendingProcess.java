package com.velvonia.model.networking.services.masterpass.deletePendingProcess.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Reply of the pending process deletion.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "payload"
})
public class ResponseDeletePendingProcess {

    @JsonProperty("payload")
    private ResponseDeletePendingProcessPayload payload;

    public ResponseDeletePendingProcess() {
    }

    @JsonProperty("payload")
    public ResponseDeletePendingProcessPayload getPayload() {
        return payload;
    }
}
