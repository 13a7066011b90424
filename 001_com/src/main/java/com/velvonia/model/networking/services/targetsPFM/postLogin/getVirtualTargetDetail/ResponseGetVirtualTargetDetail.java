package com.velvonia.model.networking.services.targetsPFM.postLogin.getVirtualTargetDetail;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply with the detail of a virtual target, under "payload".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseGetVirtualTargetDetail {

    @JsonProperty("payload")
    private ResponseGetVirtualTargetDetailPayload payload;

    public ResponseGetVirtualTargetDetail() {
    }

    @JsonProperty("payload")
    public ResponseGetVirtualTargetDetailPayload getPayload() {
        return payload;
    }

    /**
     * A payload without a target, shown when the reply is missing.
     */
    public static ResponseGetVirtualTargetDetailPayload EmptyPayload() {
        return new ResponseGetVirtualTargetDetailPayload();
    }
}
