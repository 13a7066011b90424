package com.velvonia.model.networking.services.messaggiCommerciali;

/**
 * The orchestrator's reply with the id of the caller that asked for it. Several banners can ask
 * for content at the same time, and each one keeps only the reply posted for its own id.
 */
public class ResponseContentOrchestratoreWrapper {

    private final String callerId;
    private final ResponseContentOrchestratore response;

    public ResponseContentOrchestratoreWrapper(String callerId, ResponseContentOrchestratore response) {
        this.callerId = callerId;
        this.response = response;
    }

    public String getCallerId() {
        return callerId;
    }

    /**
     * The payload of the wrapped reply, or null when the reply has none.
     */
    public ResponseContentOrchestratorePayload getPayload() {
        return response != null ? response.getPayload() : null;
    }
}
