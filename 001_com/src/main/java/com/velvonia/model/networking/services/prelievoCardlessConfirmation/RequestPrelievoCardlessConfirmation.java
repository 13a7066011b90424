package com.velvonia.model.networking.services.prelievoCardlessConfirmation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Confirmation of a simulated cardless withdrawal, under "payload".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestPrelievoCardlessConfirmation {

    @JsonProperty("payload")
    private RequestPrelievoCardlessConfirmationPayload payload;

    public RequestPrelievoCardlessConfirmation() {
    }

    @JsonProperty("payload")
    public void setPayload(RequestPrelievoCardlessConfirmationPayload payload) {
        this.payload = payload;
    }
}
