package com.velvonia.model.networking.services.messaggiCommerciali;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of the orchestrator with the commercial messages to show, under "payload".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseContentOrchestratore {

    @JsonProperty("payload")
    private ResponseContentOrchestratorePayload payload;

    public ResponseContentOrchestratore() {
    }

    @JsonProperty("payload")
    public ResponseContentOrchestratorePayload getPayload() {
        return payload;
    }
}
