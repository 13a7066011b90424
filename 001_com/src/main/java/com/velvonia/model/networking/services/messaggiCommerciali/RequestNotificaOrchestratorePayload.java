package com.velvonia.model.networking.services.messaggiCommerciali;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Feedback on a commercial message: the result code, the time of the call and the tracking data of
 * the message shown.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "resultCode",
        "dateCallRtdm",
        "contextData"
})
public class RequestNotificaOrchestratorePayload {

    @JsonProperty("resultCode")
    private String resultCode;

    @JsonProperty("dateCallRtdm")
    private long dateCallRtdm;

    @JsonProperty("contextData")
    private RTDMContextDataRequest contextData;

    public RequestNotificaOrchestratorePayload() {
    }

    @JsonProperty("resultCode")
    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    @JsonProperty("dateCallRtdm")
    public void setDateCallRtdm(long dateCallRtdm) {
        this.dateCallRtdm = dateCallRtdm;
    }

    @JsonProperty("contextData")
    public RTDMContextDataRequest getContextData() {
        return contextData;
    }

    @JsonProperty("contextData")
    public void setContextData(RTDMContextDataRequest contextData) {
        this.contextData = contextData;
    }
}
