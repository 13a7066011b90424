package com.velvonia.model.networking.services.saveNumeroCellulareConfirmation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Confirmation of the change of the Jiffy phone number, under "payload".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestSaveNumeroCellulareConfirmationNetwork {

    @JsonProperty("payload")
    private RequestSaveNumeroCellulareConfirmationPayload payload;

    public RequestSaveNumeroCellulareConfirmationNetwork() {
    }

    @JsonProperty("payload")
    public void setPayload(RequestSaveNumeroCellulareConfirmationPayload payload) {
        this.payload = payload;
    }
}
