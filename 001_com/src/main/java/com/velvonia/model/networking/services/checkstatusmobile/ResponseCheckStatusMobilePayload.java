package com.velvonia.model.networking.services.checkstatusmobile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Payload of checkstatusmobile: the code ("1" to "6") that tells which kind of login the
 * customer has.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseCheckStatusMobilePayload {

    @JsonProperty("statusCode")
    private String statusCode;

    public String getStatusCode() {
        return statusCode;
    }
}
