package com.velvonia.model.networking.services.messaggiCommerciali;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of the orchestrator to the feedback on a message.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseNotificaOrchestratore {

    @JsonProperty("payload")
    private ResponseNotificaOrchestratorePayload payload;

    public ResponseNotificaOrchestratore() {
    }

    @JsonProperty("payload")
    public ResponseNotificaOrchestratorePayload getPayload() {
        return payload;
    }
}
