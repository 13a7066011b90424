/*
 * Typed holder for the single JSON key "notificaFeedbackResponse", bound by Jackson to a
 * NotificaFeedbackResponse through both the field and its accessors.
 */
package com.velvonia.model.networking.services.messaggiCommerciali;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * A null notificaFeedbackResponse is left out of the written JSON instead of appearing as an
 * explicit null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "notificaFeedbackResponse"
})
public class ResponseNotificaOrchestratorePayload {

    @JsonProperty("notificaFeedbackResponse")
    private NotificaFeedbackResponse notificaFeedbackResponse;

    @JsonProperty("notificaFeedbackResponse")
    public NotificaFeedbackResponse getNotificaFeedbackResponse() {
        return notificaFeedbackResponse;
    }

    @JsonProperty("notificaFeedbackResponse")
    public void setNotificaFeedbackResponse(NotificaFeedbackResponse notificaFeedbackResponse) {
        this.notificaFeedbackResponse = notificaFeedbackResponse;
    }
}
