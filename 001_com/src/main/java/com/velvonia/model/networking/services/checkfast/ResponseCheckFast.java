package com.velvonia.model.networking.services.checkfast;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.AbstractCommonResponse;
import com.velvonia.model.networking.services.checkotp.CheckOtpPayloadResponse;

/**
 * Answer of checkfast; its arrival means the fast login was accepted, and its payload carries the
 * session's access token, as checkotp's does.
 */
public class ResponseCheckFast extends AbstractCommonResponse {

    @JsonProperty("payload")
    private CheckOtpPayloadResponse payload;

    public CheckOtpPayloadResponse getPayload() {
        return payload;
    }
}
